/*
 * Stand-in for android-netdiag's Output, written for this app: receives each line a diagnosis
 * writes as it goes.
 */
package com.qiniu.android.netdiag;

public interface Output {
    void write(String line);
}
