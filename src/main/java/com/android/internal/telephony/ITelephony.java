package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * The app's own copy of the hidden phone service interface, with the one call it uses (endCall,
 * gone from API 35). DialerReceiver and IncomingCallService reach it by reflection below Android P
 * only; from P on they end the call through TelecomManager.endCall.
 */
public interface ITelephony {

    /**
     * The reflective lookup goes by this package, name and method, so none of them may change.
     */
    boolean endCall() throws RemoteException;
}
