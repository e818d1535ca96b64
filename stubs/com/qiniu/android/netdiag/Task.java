/*
 * Stand-in for android-netdiag's Task (com.qiniu.android.netdiag), written for this app: a running
 * diagnosis that can be stopped.
 */
package com.qiniu.android.netdiag;

public interface Task {
    void stop();
}
