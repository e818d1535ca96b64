package cu.lestebang.utiletecsa.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import cu.lestebang.utiletecsa.R;

/**
 * Sends a text message to a service number and tells the user the outcome.
 */
public class SendSMS {

    /**
     * Sends message to phoneNo once SEND_SMS is granted; without it the permission is asked through
     * activity and nothing is sent. The outcome shows as a Snackbar on view, or a Toast when there
     * is no view.
     */
    public void sendSMSMessage(String phoneNo, String message, Context context, Activity activity, View view) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (activity != null) {
                // Without an activity no request can be shown. Either way, nothing is sent on this
                // call.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 1);
            }
            return;
        }
        int result;
        try {
            // No sent or delivery intents are passed, so success only means the system accepted
            // the message, not that it arrived.
            SmsManager.getDefault().sendTextMessage(phoneNo, null, message, null, null);
            result = R.string.util_sms_enviado;
        } catch (Exception e) {
            result = R.string.util_sms_no_enviado;
        }
        if (view != null) {
            Snackbar.make(view, result, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    }
}
