/*
 * Logs each call event reported through the PhoneCallReceiver hooks it overrides, and when an
 * outgoing call ends it sends a fixed USSD code and saves the network's reply in preferences.
 * runUssdCode clears the saved reply before each request, so readers see an empty value until a
 * successful reply arrives.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.util.Date;

/**
 * Every override only logs except onOutgoingCallEnded, which also starts a USSD request.
 */
public class CallsReceiver extends PhoneCallReceiver{

    @Override
    protected void onIncomingCallStarted(Context ctx, String phoneNumber, Date start) {
        Log.d(getClass().getName(), "onIncomingCallStarted number = " + phoneNumber);
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String phoneNumber, Date start) {
        Log.d(getClass().getName(), "onOutgoingCallStarted number = " + phoneNumber);

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String phoneNumber, Date start, Date end) {
        Log.d(getClass().getName(), "onIncomingCallEnded number = " + phoneNumber);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String phoneNumber, Date start, Date end) {
        Log.d(getClass().getName(), "onOutgoingCallEnded number = " +phoneNumber);
        Log.d(getClass().getName(),"ho aba ussd code run garne");
        // The request is asynchronous, so this returns before any reply is saved.
        runUssdCode(ctx,"*222#");
    }
    /**
     * Clears the stored reply, then sends a USSD request through TelephonyManager and keeps only a
     * successful reply. On API levels below 26 it only logs the operator name and sends nothing.
     */
    public void runUssdCode(Context context, String code){

        Log.d(getClass().getName(),"code run garne--"+code);
        // Clearing first keeps a reply from an earlier request from being read as the answer to
        // this one.
        PreferenceManager.saveUSSDDirect(context, "");
        TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE
        );
        Log.d("networkprovider",telephonyManager.getNetworkOperatorName());

        // Direct USSD requests are only available from API 26 on
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // The no-argument Handler binds to the calling thread's Looper, so both callbacks are
            // posted there, and that thread must have a Looper or the constructor throws.
            telephonyManager.sendUssdRequest(code, new TelephonyManager.UssdResponseCallback() {
                @Override
                public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                    super.onReceiveUssdResponse(telephonyManager, request, response);
                    Log.d(getClass().getName(),"response"+response.toString());
                    // Only a successful reply is stored; a failure leaves the stored reply empty.
                    PreferenceManager.saveUSSDDirect(context, response.toString());

                }

                @Override
                public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                    super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                    // Only the numeric failureCode is logged; nothing is written to preferences
                    // here.
                    Log.d(getClass().getName(),"response"+failureCode);

                }
            }, new Handler());
        }
    }
    /**
     * Missed calls are only logged and never trigger a USSD request.
     */
    @Override
    protected void onMissedCall(Context ctx, String phoneNumber, Date start) {
        Log.d(getClass().getName(), "onMissedCall number = " + phoneNumber);

    }



}
