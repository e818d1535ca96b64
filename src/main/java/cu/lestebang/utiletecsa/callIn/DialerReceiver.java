/*
 * Reacts to the phone's call-state broadcasts for incoming calls: while a call rings it may reject
 * it by the user's blocking rules, label it with a contact name and a free or paid title, speak
 * it, and show an overlay or dialog. Once the call is answered it may start a timer that ends the
 * call after a stored number of seconds. When the line goes idle it adds the call's duration to
 * the overlay. Static fields carry the last state, the timer, the keyguard lock and the displayed
 * texts from one broadcast to the next, because each broadcast is handled by a separate receiver
 * instance.
 */
package cu.lestebang.utiletecsa.callIn;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.internal.telephony.ITelephony;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.lang.reflect.Method;

public class DialerReceiver extends BroadcastReceiver {
    /**
     * Last call state handled, kept statically so that a repeated broadcast of the same state is
     * dropped, even when a different receiver instance receives it.
     */
    private static String mLastState;
    private static boolean doListen = true;
    /**
     * Static so that the idle broadcast, which is handled by a later instance, can cancel the
     * timer that the off-hook broadcast started.
     */
    private static CountDownTimer sHangUpTimer;
    // The listener that disables the keyguard stops after ringing, so the lock is kept here for
    // the idle broadcast, which reaches a new receiver, to re-enable it.
    private static KeyguardManager.KeyguardLock keylock;
    private final Util util = new Util();
    private TelephonyManager telephony;
    private PhoneStateListener phoneStateListener;
    /**
     * Overlay and dialog texts. The ringing logic overwrites them, and the idle branch appends the
     * call duration to message, so they hold only the latest call's values.
     */
    static String title = "LLamada entrante";
    static String message = "";
    static String contact = "";
    static String phone = "";
    /**
     * Call start, idle time and their difference in milliseconds. The idle branch reloads callTime
     * from IncomingCallService.callTime and does not use the value that showSnackBarNotif stored
     * here.
     */
    private long callTime, answeredTime, timeTaken;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.v("callStartState", "UtilEs Receiver");
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A broadcast without a state skips the duplicate check and matches none of the three
        // branches below, so it has no effect.
        if (stateStr != null) {
            if (stateStr.equals(mLastState)) {
                return;
            } else
                mLastState = stateStr;
        }
        // Ringing registers a fresh call-state listener. The listener reads the caller's number
        // and does the blocking and notifying, then unregisters itself at the end of stateRinging
        // through the telephony and phoneStateListener fields set here.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            Log.v("callStartState+Dolisten", String.valueOf(doListen));
            telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new MyPhoneStateListener(context);
            try {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
            doListen = false;
        }
        // Idle comes after the call has ended, whether it was answered or not. The pending auto
        // hang-up and the disabled keyguard are undone first, so neither one outlives the call.
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
            if (sHangUpTimer != null) {
                sHangUpTimer.cancel();
                sHangUpTimer = null;
            }
            if (keylock != null) {
                keylock.reenableKeyguard();
                keylock = null;
            }
            try {
                // The overlay is only updated if IncomingCallService still holds its views, which
                // means the bar notification was shown. The catch covers the other static views
                // being null.
                if (IncomingCallService.llImbtnNotf != null && IncomingCallService.llOpCall != null) {
                    callTime = IncomingCallService.callTime;
                    answeredTime = System.currentTimeMillis();
                    // Duration in whole seconds, truncated, with the start time taken from
                    // showSnackBarNotif. For example, a start time 10,999 ms before idle appends
                    // "Tiempo: 10 seg".
                    timeTaken = answeredTime - callTime;
                    message += "\nTiempo: " + (timeTaken / 1000) + " seg";
                    IncomingCallService.txtIncomingnumber.setText(title + " - " + message);
                    IncomingCallService.llImbtnNotf.setVisibility(View.VISIBLE);
                    IncomingCallService.llOpCall.setVisibility(View.GONE);
                    stopNotf(context);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Off-hook means the call was answered. The overlay is closed, and an auto hang-up timer
        // may be armed.
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            stopNotf(context);
            final String timeOver = PreferenceManager.readTimeOver(context);
            // The preference is stored as "<seconds> <mode>". For example, "30 once" gives 30,000
            // ms, and a leading 0 turns the timer off.
            final long time = Long.parseLong(timeOver.split(" ")[0]) * 1000;
            if (time != 0) {
                // The one-second tick interval is not used, because onTick is empty. Only onFinish
                // matters: it ends the call when the time runs out.
                sHangUpTimer = new CountDownTimer(time, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        disconnectPhoneItelephony(context);
                        // In "once" mode the setting is reset to "0 once" after it fires, so later
                        // calls read 0 and arm no timer. Any other mode leaves the setting in
                        // place for every call.
                        if (timeOver.split(" ")[1].equals("once"))
                            PreferenceManager.saveTimeOver(context, "0 once");
                    }
                }.start();
            }
        }
    }

    /**
     * Closes the overlay only when the auto-close preference is on. Otherwise it stays visible
     * after the call is answered or ended.
     */
    private void stopNotf(Context context) {
        if (PreferenceManager.readAutoNoft(context)) {
            IncomingCallService.clearView(context);
            Intent stop = new Intent(context, IncomingCallService.class);
            context.stopService(stop);
        }
    }

    /**
     * Ends the current call. Below Android P it calls the hidden getITelephony accessor through
     * reflection and then endCall on the result. From P onwards it uses TelecomManager.endCall,
     * but only when ANSWER_PHONE_CALLS is granted and does nothing otherwise. Any failure is
     * logged and swallowed, so the call simply keeps going.
     */
    private void disconnectPhoneItelephony(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        try {
            // Java reflection to gain access to TelephonyManager's
            // ITelephony getter
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Class<?> c = Class.forName(telephonyManager.getClass().getName());
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
                Objects.requireNonNull(telephonyService).endCall();
            } else {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null)
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED)
                        telecomManager.endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-call listener, created on ringing. It is an inner class, so it uses the enclosing
     * receiver's telephony, util and callTime. Its flags and wake lock exist only for this one
     * call.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        boolean mostrarNotificacion = false;
        boolean llamadaAceptada = false;
        Boolean keyguardDisabled;
        PowerManager.WakeLock myWakeLock;
        PowerManager pm;
        KeyguardManager km;
        final Context mContext;

        private boolean mAccepted = false;
        private boolean mRinging = false;

        private String mCallNumer = "000";

        MyPhoneStateListener(Context context) {
            mContext = context;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.v("callStartState", String.valueOf(state));
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (phoneNumber != null) {
                    mCallNumer = phoneNumber;
                    phone = phoneNumber;
                    boolean CanDraw = Settings.canDrawOverlays(mContext);
                    if (CanDraw & (util.PermissionUECall(mContext) & util.PermissionUEContact(mContext))) {
                        stateRinging();
                    } else Toast.makeText(mContext, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                } else {
                    if (PreferenceManager.readLockedCall(mContext).contains("anonimas")) {
                        disconnectPhoneItelephony(mContext);
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                stateOffhook();
                if (mostrarNotificacion) {
                    stopKeyguard();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mAccepted) {
                    callAccepted();
                    mAccepted = false;
                } else if (mRinging) {
                    callMissed();
                    mRinging = false;
                }
                if (mostrarNotificacion) {
                    stopKeyguard();
                }
            }
        }

        private void speakNotif() {
            // Spoken announcement of the call, run as a separate service. On Android O and later a
            // background start must be a foreground-service start, and any exception from it is
            // logged.
            Intent intent = new Intent(mContext, IncomingCallVoiceService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    mContext.startForegroundService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mContext.startService(intent);
            }
        }

        private void showSnackBarNotif() {
            // Stores the ringing time in IncomingCallService.callTime, which the idle broadcast
            // uses later to compute the duration shown on the overlay.
            IncomingCallService.callTime = System.currentTimeMillis();
            callTime = System.currentTimeMillis();
            IncomingCallService.clearView(mContext);
            Intent intent = new Intent(mContext, IncomingCallService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    mContext.startForegroundService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mContext.startService(intent);
            }
        }

        /**
         * Shows the title and message in a dialog that cannot be dismissed by touching outside it,
         * only through the "Cerrar" button.
         */
        private void showDialogNotif() {
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(mContext);
            alertDialogBuilderUserInput.setTitle(title);
            alertDialogBuilderUserInput.setMessage(message);
            alertDialogBuilderUserInput.setCancelable(false);
            alertDialogBuilderUserInput.setNegativeButton("Cerrar", (dialogBox, id) -> dialogBox.cancel());
            final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            try {
                // TYPE_SYSTEM_ALERT lets the dialog appear from a non-activity context. If the
                // window is refused, BadTokenException is caught and no dialog appears.
                Objects.requireNonNull(alertDialogAndroid.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alertDialogAndroid.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies the stored blocking rules to mCallNumer before spaces are stripped from it.
         * Exempt numbers return early. Each category that matches calls disconnectPhoneItelephony
         * on its own, so one call can trigger several hang-up attempts.
         */
        private void bloquearLlamadas() {
            String lock = PreferenceManager.readLockedCall(mContext);
            String numExent = PreferenceManager.readExCallNum(mContext);
            // The exemption list is a plain string searched with contains. A number longer than
            // six characters is exempt if its last six characters appear anywhere in it. For
            // example, "+5355123456" is exempt if "123456" does.
            if (mCallNumer.length() > 6 && numExent.contains(mCallNumer.substring(mCallNumer.length() - 6))) {
                return;
            } else if ((numExent.contains(mCallNumer) && !mCallNumer.equals(""))) {
                return;
            }
            // A number wrapped in "99" is matched with its first four and last two characters
            // removed. For example, "995355123499" is checked as "551234".
            if (mCallNumer.startsWith("99") && mCallNumer.endsWith("99")
                    && numExent.contains(mCallNumer.substring(4, mCallNumer.length() - 2))) {
                return;
            }
            if (lock.contains("todas")) {
                disconnectPhoneItelephony(mContext);
            }
            if (lock.contains("{99}") && mCallNumer.startsWith("99") && mCallNumer.endsWith("99")) {
                disconnectPhoneItelephony(mContext);
            }
            // Only the digits and dots are parsed. A parse failure, such as an overflow on a long
            // number, leaves number at 0, so only an empty number leads to a hang-up here.
            if (lock.contains("anonimas")) {
                int number = 0;
                try {
                    number = Integer.parseInt(mCallNumer.replaceAll("[^\\d.]", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.v("callLocknumAnon", mCallNumer);
                if (mCallNumer.equals("") || number < 0) {
                    disconnectPhoneItelephony(mContext);
                    Log.v("callLocknumAnonLock", mCallNumer);
                }
            }
            // "noagenda" rejects numbers with no match in the contacts. A 99-wrapped number is
            // looked up without its wrapper. A null cursor or an IllegalArgumentException leaves
            // the call alone.
            if (lock.contains("noagenda")) {
                String num = "";
                if (mCallNumer.startsWith("99") && mCallNumer.endsWith("99")) {
                    num = mCallNumer.substring(4, mCallNumer.length() - 2);
                } else {
                    num = mCallNumer;
                }
                try {
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(num));
                    Cursor mcursor = mContext.getContentResolver().query(lookupUri,
                            new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                    if (mcursor != null) {
                        if (mcursor.getCount() == 0) {
                            disconnectPhoneItelephony(mContext);
                        }
                        mcursor.close();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // "fix" rejects every number that does not start with "00", "+535" or "99".
            if (lock.contains("fix") && !mCallNumer.startsWith("00") && !mCallNumer.startsWith("+535")
                    && !mCallNumer.startsWith("99")) {
                disconnectPhoneItelephony(mContext);
            }

            // Comma-separated block list, matched by substring. Empty entries, such as those left
            // by a trailing comma, are skipped, because "" would match every number. The loop
            // stops after the first hang-up.
            String[] blockedNumbers = PreferenceManager.readLockedCallNum(mContext).split(",");
            for (String blockedNumber : blockedNumbers) {
                if (mCallNumer.contains(blockedNumber) && !blockedNumber.equals("")) {
                    disconnectPhoneItelephony(mContext);
                    break;
                }
            }
        }

        /**
         * Runs the block check, then builds the title and message, announces the call by voice if
         * enabled, and shows the configured notification. It always ends by unregistering the
         * listener, so later state changes reach only the receiver's broadcasts.
         */
        private void stateRinging() {
            bloquearLlamadas();
            mostrarNotificacion = false;
            String infoNotf = PreferenceManager.readNotf99(mContext);
            Boolean voiceNotf = PreferenceManager.readVoiceNotf(mContext);
            Boolean voiceNotfHead = PreferenceManager.readVoiceNotfHear(mContext);
            mCallNumer = mCallNumer.replace(" ", "");
            // notification level required for this kind of call: "1" special numbers, "2" all calls
            String notfLevel = "1";
            // Nothing is shown or spoken unless some notification or voice mode is on and the
            // number has at least five characters, which also keeps the substring calls below in
            // range.
            if ((infoNotf.equals("1") || infoNotf.equals("2") || voiceNotf) && mCallNumer.length() >= 5) {
                Cursor mCursor = null;
                // Numbers of the form 99…99 are always titled "Tú pagas!". The contact is looked
                // up by the inner number with the two-character wrappers removed.
                if (mCallNumer.substring(0, 2).equals("99") &&
                        mCallNumer.substring(mCallNumer.length() - 2).equals("99")) {
                    /* Si es una numero especial lo resolvemos */
                    String num = mCallNumer.substring(2, mCallNumer.length() - 2);
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(num));
                    mCursor = mContext.getContentResolver().query(lookupUri,
                            new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                    title = "Tú pagas!";
                    StringBuilder result = new StringBuilder();
                    char[] array = mCallNumer.toCharArray();
                    if (mCallNumer.startsWith("+53")) {
                        result = new StringBuilder("+53");
                        array = mCallNumer.substring(3).toCharArray();
                    }
                    // Splits the number into pairs, with a space before every even index. For
                    // example, "5512345" becomes " 55 12 34 5". A leading "+53" is kept whole and
                    // the pairing starts after it.
                    int c = 0;
                    for (Character character : array) {
                        if (c % 2 == 0) {
                            result.append(" ");
                            result.append(character);
                        } else {
                            result.append(character);
                        }
                        c++;
                    }
                    message = result + "\n";


                /*Dependiendo del resultado de la consulta
                en m-Cursor decidimos que mensaje mostrar*/
                    if (mCursor.getCount() > 0) {
                        if (mCursor.moveToFirst()) {
                            message += mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                            contact = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        }
                        mCursor.close();
                    } else {
                        message += "Desconocido";
                        contact = "Desconocido";
                    }
                    mostrarNotificacion = true;

                } else {
                    // Ordinary numbers are looked up with everything except digits and dots
                    // removed. If the query fails, mCursor stays null, and then no text or title
                    // is set for this call.
                    String number = mCallNumer.replaceAll("[^\\d.]", "");
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(number));
                    ContentResolver cr = mContext.getContentResolver();
                    try {
                        mCursor = cr.query(lookupUri,
                                new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (mCursor != null) {
                        if (mCursor.getCount() == 0) {
                            // For an unknown caller, numbers containing "+535", starting with "5"
                            // or starting with "00" are titled free. So are all calls when the
                            // stored SIM1 value is one of the three listed codes. Everything else
                            // is titled paid.
                            if (mCallNumer.contains("+535") || mCallNumer.startsWith("5")) {
                                title = "LLamada gratis";
                            } else if (mCallNumer.startsWith("00")) {
                                title = "LLamada gratis";
                            } else if (PreferenceManager.readSIM1(mContext).equals("*111") ||
                                    PreferenceManager.readSIM1(mContext).equals("*222*2") ||
                                    PreferenceManager.readSIM1(mContext).equals("*136")) {
                                title = "LLamada gratis";
                            } else {
                                title = "Tú pagas!";
                            }
                            StringBuilder result = new StringBuilder();
                            char[] array = mCallNumer.toCharArray();
                            if (mCallNumer.startsWith("+53")) {
                                result = new StringBuilder("+53");
                                array = mCallNumer.substring(3).toCharArray();
                            }
                            int c = 0;
                            for (Character character : array) {
                                if (c % 2 == 0) {
                                    result.append(" ");
                                    result.append(character);
                                } else {
                                    result.append(character);
                                }
                                c++;
                            }
                            message = result + "\n";

                            message += "Desconocido";
                            contact = "Desconocido";
                            mostrarNotificacion = true;

                        } else {
                            // For a known contact, the message is the name followed by the paired
                            // number. The title follows the same prefix rules as above but ignores
                            // the SIM1 value.
                            message = "";
                            StringBuilder result = new StringBuilder();
                            if (mCursor.moveToFirst()) {
                                char[] array = mCallNumer.toCharArray();
                                if (mCallNumer.startsWith("+53")) {
                                    result = new StringBuilder("+53");
                                    array = mCallNumer.substring(3).toCharArray();
                                }
                                int c = 0;
                                for (Character character : array) {
                                    if (c % 2 == 0) {
                                        result.append(" ");
                                        result.append(character);
                                    } else {
                                        result.append(character);
                                    }
                                    c++;
                                }
                                message += "\n" + mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)) + "\n" + result;
                            }
                            if (mCallNumer.contains("+535") || mCallNumer.startsWith("5")) {
                                title = "LLamada gratis";
                                mostrarNotificacion = true;
                            } else if (mCallNumer.startsWith("00")) {
                                title = "LLamada gratis";
                                mostrarNotificacion = true;
                            } else {
                                title = "Tú pagas!";
                                mostrarNotificacion = true;
                            }
                        }
                        mCursor.close();
                    }
                    // Ordinary calls need notification level "2", so they are shown only when the
                    // setting is "2".
                    notfLevel = "2";
                }

                if (voiceNotf) {
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    boolean isHeadSetOn = audioManager.isWiredHeadsetOn();
                    // With the headset-only option on, the voice announcement plays only while a
                    // wired headset is plugged in.
                    if (!voiceNotfHead) {
                        speakNotif();
                    } else {
                        if (isHeadSetOn) speakNotif();
                    }
                }
                // Setting "1" shows only 99-wrapped calls, and "2" shows every call. For example,
                // with setting "1" an ordinary call has level "2", neither test holds, and nothing
                // is shown.
                if (mostrarNotificacion && (infoNotf.equals(notfLevel) || infoNotf.equals("2"))) {
                    String type = PreferenceManager.readNotfType(mContext);
                    // "Barra" and "-1" start the overlay service, and "Diálogo" shows the dialog.
                    // Any other stored type shows nothing. With the wake-lock permission, the
                    // screen is woken and the keyguard lifted first.
                    switch (type) {
                        case "Barra":
                        case "-1":
                            if (util.PermissionUEWakeLock(mContext)) {
                                disableKeyguardToShowMsg();
                            }
                            showSnackBarNotif();
                            break;
                        case "Diálogo":
                            if (util.PermissionUEWakeLock(mContext)) {
                                disableKeyguardToShowMsg();
                            }
                            showDialogNotif();
                            break;
                    }
                }
            }
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        /**
         * Answering closes the overlay and stops the voice announcement. The voice service stop is
         * wrapped in a try, so a failure there does not skip the keyguard release.
         */
        private void stateOffhook() {
            IncomingCallService.clearView(mContext);
            Intent stop = new Intent(mContext, IncomingCallService.class);
            mContext.stopService(stop);
            try {
                Intent stopVoice = new Intent(mContext, IncomingCallVoiceService.class);
                mContext.stopService(stopVoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mostrarNotificacion)
                stopKeyguard();
        }

        /**
         * Same cleanup as off-hook, and it also records that the call was accepted.
         */
        private void callAccepted() {
            IncomingCallService.clearView(mContext);
            Intent stop = new Intent(mContext, IncomingCallService.class);
            mContext.stopService(stop);
            try {
                Intent stopVoice = new Intent(mContext, IncomingCallVoiceService.class);
                mContext.stopService(stopVoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            llamadaAceptada = true;
            if (mostrarNotificacion) {
                stopKeyguard();
            }
        }

        /**
         * Same cleanup as callAccepted, but it does not mark the call as accepted.
         */
        private void callMissed() {
            IncomingCallService.clearView(mContext);
            Intent stop = new Intent(mContext, IncomingCallService.class);
            mContext.stopService(stop);
            try {
                Intent stopVoice = new Intent(mContext, IncomingCallVoiceService.class);
                mContext.stopService(stopVoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("callMissed", "mostrarNofAntes");
            if (mostrarNotificacion) {
                Log.v("callMissed", "mostrarNofDespues");
                stopKeyguard();
            }
        }

        /**
         * Wakes the screen and disables the keyguard so the overlay or dialog is visible over the
         * lock screen. The lock is kept in the static keylock so that the later idle broadcast can
         * re-enable it.
         */
        void disableKeyguardToShowMsg() {
            pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            myWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, mContext.getPackageName());
            km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            keylock = km.newKeyguardLock("myLock");
            keylock.disableKeyguard();
            km.exitKeyguardSecurely(null);
            // The wake lock is held for the system screen-off timeout, or 1,000 ms if that setting
            // is missing, and is released automatically after that time.
            myWakeLock.acquire(Settings.System.getLong(mContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 1000));
            keyguardDisabled = true;
        }

        private void stopKeyguard() {
            // The keyguard lock is re-enabled if it was disabled, and the reference is dropped.
            if (keylock != null) {
                keylock.reenableKeyguard();
            }
            keylock = null;
            // The wake lock may be null, because no notification took it, or it may already have
            // been released by its timeout. Either case throws here, and the catch ignores it.
            try {
                myWakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released
            }
            Log.v("KEY", "release()");
            myWakeLock = null;
            keyguardDisabled = false;
        }
    }
}
