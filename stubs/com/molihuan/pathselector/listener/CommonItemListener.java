/*
 * Stand-in for PathSelector's CommonItemListener (com.molihuan.pathselector.listener), written for
 * this app: one button of the PathSelector dialog, with its text and what it does.
 */
package com.molihuan.pathselector.listener;

import android.view.View;
import android.widget.TextView;

import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;

import java.util.List;

public abstract class CommonItemListener {
    private final String text;

    public CommonItemListener(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Called with the button, the files chosen and the directory shown. */
    public abstract boolean onClick(View view, TextView textView, List<FileBean> fileBeans, String currentPath,
                                    BasePathSelectFragment fragment);
}
