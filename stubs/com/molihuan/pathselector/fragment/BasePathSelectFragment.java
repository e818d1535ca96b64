/*
 * Stand-in for PathSelector's BasePathSelectFragment (com.molihuan.pathselector.fragment), written
 * for this app: the handle an item listener gets on the open PathSelector dialog.
 */
package com.molihuan.pathselector.fragment;

public abstract class BasePathSelectFragment {

    /** Closes the dialog. */
    public abstract void dismiss();

    /** Opens or closes choosing several files; closing drops the files chosen so far. */
    public abstract void openCloseMultipleMode(boolean open);
}
