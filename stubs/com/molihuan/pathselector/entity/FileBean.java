/*
 * Stand-in for PathSelector's FileBean (com.molihuan.pathselector.entity), written for this app:
 * one file the user chose in the PathSelector dialog.
 */
package com.molihuan.pathselector.entity;

public class FileBean {
    private final String path;

    public FileBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
