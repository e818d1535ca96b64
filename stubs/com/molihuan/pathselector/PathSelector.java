/*
 * Stand-in for the PathSelector library (com.molihuan.pathselector), written for this app from
 * VPNActivity's calls: build(...) ... show() opens a plain dialog that lists the files under
 * external storage (a directory opens on a tap, ".." goes back up), lets the user choose up to
 * setMaxCount files, and hands the chosen ones to the item listeners, which are its buttons.
 */
package com.molihuan.pathselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.utils.Mtools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PathSelector {

    /** The dialog's three buttons, in the order the item listeners are given. */
    private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL};

    private final Context context;
    private final File root = Environment.getExternalStorageDirectory();
    private final List<File> entries = new ArrayList<>();
    private final List<File> chosen = new ArrayList<>();
    private CommonItemListener[] listeners = {};
    private String title = "";
    private int titleBackground;
    private int maxCount = Integer.MAX_VALUE;
    private File dir = root;
    private ListView list;
    private AlertDialog dialog;

    private final BasePathSelectFragment fragment = new BasePathSelectFragment() {
        @Override
        public void dismiss() {
            dialog.dismiss();
        }

        /** Closing the multiple mode drops the files chosen so far. */
        @Override
        public void openCloseMultipleMode(boolean open) {
            if (!open) {
                chosen.clear();
                showChecks();
            }
        }
    };

    private PathSelector(Context context) {
        this.context = context;
        Mtools.setContext(context);
    }

    /** Every build type opens the same dialog. */
    public static PathSelector build(Context context, int buildType) {
        return new PathSelector(context);
    }

    public PathSelector setTitlebarMainTitle(FontBean font) {
        title = font.getText();
        return this;
    }

    /** A colour resource for the title bar. */
    public PathSelector setTitlebarBG(int colorRes) {
        titleBackground = colorRes;
        return this;
    }

    public PathSelector setHandleItemListeners(CommonItemListener... itemListeners) {
        listeners = itemListeners;
        return this;
    }

    public PathSelector setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public BasePathSelectFragment show() {
        list = new ListView(context);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> tap(position));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            tap(position);
            return true;
        });
        TextView titleBar = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleBar.setPadding(pad, pad, pad, pad);
        titleBar.setTextSize(20);
        titleBar.setText(title);
        if (titleBackground != 0) {
            titleBar.setBackgroundColor(ContextCompat.getColor(context, titleBackground));
            titleBar.setTextColor(Color.WHITE);
        }
        dialog = new AlertDialog.Builder(context).setCustomTitle(titleBar).setView(list).create();
        for (int i = 0; i < Math.min(listeners.length, BUTTONS.length); i++) {
            dialog.setButton(BUTTONS[i], listeners[i].getText(), (DialogInterface.OnClickListener) null);
        }
        open(root);
        dialog.show();
        // A button hands the chosen files to its listener, which decides whether the dialog closes.
        for (int i = 0; i < Math.min(listeners.length, BUTTONS.length); i++) {
            CommonItemListener listener = listeners[i];
            Button button = dialog.getButton(BUTTONS[i]);
            button.setOnClickListener(v -> {
                List<FileBean> beans = new ArrayList<>();
                for (File f : chosen) beans.add(new FileBean(f.getPath()));
                listener.onClick(button, button, beans, dir.getPath(), fragment);
            });
        }
        return fragment;
    }

    /** Lists a directory: ".." below the root, then its folders and its files, each by name. */
    private void open(File directory) {
        dir = directory;
        entries.clear();
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            entries.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<>();
        if (!directory.equals(root)) {
            entries.add(0, directory.getParentFile());
            names.add("..");
        }
        for (File f : entries.subList(names.size(), entries.size())) {
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        showChecks();
    }

    /** A folder opens; a file is chosen or let go, the oldest choice giving way past the maximum. */
    private void tap(int position) {
        File f = entries.get(position);
        if (f.isDirectory()) {
            open(f);
            return;
        }
        if (!chosen.remove(f)) {
            chosen.add(f);
            while (chosen.size() > maxCount) chosen.remove(0);
        }
        showChecks();
    }

    private void showChecks() {
        for (int i = 0; i < entries.size(); i++) list.setItemChecked(i, chosen.contains(entries.get(i)));
    }
}
