/* Stand-in for PFLockScreen's result callback, written for this app. */
package com.beautycoder.pflockscreen.security;

public interface PFPinCodeHelperCallback<T> {
    void onResult(PFResult<T> result);
}
