/*
 * Stand-in for PFLockScreen's PIN helper, written for this app: a PIN is encoded as an HMAC-SHA256
 * under a random key kept in the app's preferences; delete() throws the key away.
 */
package com.beautycoder.pflockscreen.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PFPinCodeHelper {
    private static final String PREFS = "pf_security";
    private static final String KEY = "pin_key";
    private Context context;

    PFPinCodeHelper() {
    }

    /** Encodes the PIN under the key, making a key first when there is none. */
    public void encodePin(Context context, String pin, PFPinCodeHelperCallback<String> callback) {
        SharedPreferences prefs = prefs(context);
        String key = prefs.getString(KEY, null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY, key).apply();
        }
        callback.onResult(new PFResult<>(hmac(key, pin)));
    }

    /** True when the PIN encodes to the stored code; false when it doesn't or the key is gone. */
    public void checkPin(Context context, String encodedPin, String pin, PFPinCodeHelperCallback<Boolean> callback) {
        String key = prefs(context).getString(KEY, null);
        callback.onResult(new PFResult<>(key != null && encodedPin != null && hmac(key, pin).equals(encodedPin)));
    }

    /** Deletes the key, so no stored PIN checks any more. */
    public void delete(PFPinCodeHelperCallback<Boolean> callback) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
        }
        callback.onResult(new PFResult<>(context != null));
    }

    private SharedPreferences prefs(Context context) {
        this.context = context.getApplicationContext();
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String hmac(String key, String pin) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(pin.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
