/* Stand-in for PFLockScreen's result holder, written for this app. */
package com.beautycoder.pflockscreen.security;

public class PFResult<T> {
    private final T result;

    public PFResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
