/*
 * Stand-in for PathSelector's FontBean (com.molihuan.pathselector.entity), written for this app:
 * the text of the PathSelector dialog's title.
 */
package com.molihuan.pathselector.entity;

public class FontBean {
    private final String text;

    public FontBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
