/*
 * Stand-in for PFLockScreen's security manager, written for this app: it keeps the key with which
 * the lock screen's PIN is encoded, so that deleting the key (the PIN reset of the security
 * settings) makes the stored PIN unusable and the lock screen asks for a new one.
 */
package com.beautycoder.pflockscreen.security;

public class PFSecurityManager {
    private static final PFSecurityManager INSTANCE = new PFSecurityManager();
    private final PFPinCodeHelper pinCodeHelper = new PFPinCodeHelper();

    private PFSecurityManager() {
    }

    public static PFSecurityManager getInstance() {
        return INSTANCE;
    }

    public PFPinCodeHelper getPinCodeHelper() {
        return pinCodeHelper;
    }
}
