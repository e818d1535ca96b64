/*
 * Stand-in for PathSelector's Mtools (com.molihuan.pathselector.utils), written for this app: a
 * short toast through the application context of the last PathSelector built.
 */
package com.molihuan.pathselector.utils;

import android.content.Context;
import android.widget.Toast;

public final class Mtools {
    private static Context context;

    private Mtools() {
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
