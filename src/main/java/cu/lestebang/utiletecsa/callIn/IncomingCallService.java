/*
 * Shows a floating window over other apps during an incoming call and gives the user buttons to
 * answer, reject, text, save or call back the caller. The caller's text and number come from the
 * static fields `title`, `message`, `phone` and `contact` of `DialerReceiver`. `onStartCommand`
 * builds the window and wires the buttons, and `setDraggable` lets the user move it. `view`, `wm`
 * and `params` are static, so the drag listener and the static `clearView` share one window. A
 * phone value that starts and ends with "99" is trimmed the same way before the photo lookup,
 * call, SMS and contact actions.
 */
package cu.lestebang.utiletecsa.callIn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.internal.telephony.ITelephony;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.QuickContactHelper;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

import java.lang.reflect.Method;

public class IncomingCallService extends Service {

    public static long callTime;
    public static LinearLayout llOpCall;
    public static LinearLayout llImbtnNotf;
    public static TextView txtIncomingnumber;
    /**
     * The window currently shown, or null once `clearView` has removed it. It is static so
     * `clearView` can remove it without a service instance.
     */
    private static View view;
    private static WindowManager wm;
    /**
     * Layout of the window, which the drag listener changes and passes back to
     * `wm.updateViewLayout`.
     */
    private static WindowManager.LayoutParams params;

    public IncomingCallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                String NOTIFICATION_CHANNEL_ID = "cu.lestebang.utiletecsa.callIn.ICS";
                String channelName = "Channel Call";
                startForeground(2018, NotificationUtils.toServiceFor8(NOTIFICATION_CHANNEL_ID, channelName, getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getMyLayerType(),
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Any stored value other than "up", "center" or "down" leaves the default gravity.
        switch (PreferenceManager.readPositionNotf(getApplicationContext())) {
            case "up":
                params.gravity = Gravity.TOP;
                break;
            case "center":
                params.gravity = Gravity.CENTER;
                break;
            case "down":
                params.gravity = Gravity.BOTTOM;
                break;
        }

        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = Objects.requireNonNull(layoutInflater).inflate(R.layout.custom_incoming_call2, null);
        wm.addView(view, params);

        txtIncomingnumber = view.findViewById(R.id.txtIncomingnumber);
        txtIncomingnumber.setText(DialerReceiver.title + " - " + DialerReceiver.message);

        llOpCall = view.findViewById(R.id.llOpCall);
        llImbtnNotf = view.findViewById(R.id.llImbtnNotf);

        RelativeLayout rl = view.findViewById(R.id.rlCIC);

        ImageButton aicallClose = view.findViewById(R.id.aicallClose);
        // Close removes the window, stops this service and also stops the voice announcement
        // service.
        aicallClose.setOnClickListener(v -> {
            clearView(getApplicationContext());
            stopSelf();
            stopService(new Intent(getApplicationContext(), IncomingCallVoiceService.class));
        });

        ImageView ivPerson = view.findViewById(R.id.ivPersonNotf);

        // The photo lookup is skipped for an empty number or one starting with "-". A 12-character
        // value that starts and ends with "99" keeps only characters 4 to 9, six in all.
        if (!DialerReceiver.phone.isEmpty() && !DialerReceiver.phone.startsWith("-")) {
            String phoneNumer = DialerReceiver.phone;
            if (DialerReceiver.phone.startsWith("99") && DialerReceiver.phone.endsWith("99")) {
                phoneNumer = DialerReceiver.phone.substring(4, DialerReceiver.phone.length() - 2);
            }
            new QuickContactHelper(getApplicationContext(), phoneNumer).addThumbnailImageView(
                    // ImageView for photo:
                    ivPerson);
        }

        TextView tvAnswerCall = view.findViewById(R.id.tvAnwserCall);
        tvAnswerCall.setOnClickListener(v -> answercall());

        TextView tvEndCall = view.findViewById(R.id.tvEndCall);
        tvEndCall.setOnClickListener(v -> endcall());

        TextView ibsms = view.findViewById(R.id.ibSMSOnNotf);
        ibsms.setOnClickListener(v -> sendSMS());

        TextView ibcontact = view.findViewById(R.id.ibAddContactNotf);
        ibcontact.setOnClickListener(v -> addContact());

        TextView ibphone = view.findViewById(R.id.ibCallOnNotf);
        ibphone.setOnClickListener(v -> {

            // Calling back needs CALL_PHONE. Without it, only a toast is shown.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            } else {
                doCall();
            }
        });

        setDraggable();
        return START_STICKY;
    }

    /**
     * Before Android P, calls the hidden `getITelephony` through reflection and ends the call
     * through it. From P on, uses `TelecomManager.endCall`, but only when ANSWER_PHONE_CALLS is
     * granted; otherwise nothing happens. Any exception is printed and swallowed.
     */
    private void endcall() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Class c = Class.forName(tm.getClass().getName());
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                ITelephony telephonyService = (ITelephony) m.invoke(tm);
                Objects.requireNonNull(telephonyService).endCall();
            } else {
                TelecomManager tm2 = (TelecomManager) getSystemService(TELECOM_SERVICE);
                if (tm2 != null) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {

                        tm2.endCall();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing TelecomManager throws out of the click handler. On O and later the ringing call is
     * accepted only with ANSWER_PHONE_CALLS. Below O, `answerRingingCall` is invoked by
     * reflection, and failures are only logged.
     */
    private void answercall() {
        TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
        if (tm == null) {
            throw new NullPointerException("tm == null");
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {

                tm.acceptRingingCall();
            }
        } else {
            TelephonyManager tm2 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            try {
                if (tm2 == null) {
                    throw new NullPointerException("tm == null");
                }
                tm2.getClass().getMethod("answerRingingCall").invoke(tm2);
            } catch (Exception e) {
                Log.e("TelephonyAnswer", "Unable to use the Telephony Manager directly.", e);
            }
        }
    }

    /**
     * On ACTION_DOWN, stores the window position and the raw screen touch point. On ACTION_MOVE,
     * it shifts the window by the finger's travel. For example, `params.x` of 0 with a touch at
     * raw x 100 moved to 160 gives x = 60. Down, up and move are consumed; other actions return
     * false.
     */
    private void setDraggable() {
        view.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        // Get the touch location.
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        // Update the layout with new X & Y coordinates
                        if (view != null) {
                            wm.updateViewLayout(view, params);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the contact editor prefilled with the caller's name and number. NEW_TASK is needed
     * because the activity is started from a service context.
     */
    private void addContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, DialerReceiver.contact);
        if (DialerReceiver.phone.startsWith("99") && DialerReceiver.phone.endsWith("99")) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, DialerReceiver.phone.substring(4, DialerReceiver.phone.length() - 2));
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, DialerReceiver.phone);

        }
        startActivity(intent);
    }

    /**
     * Places the call through `MainSIM.makeCall` with a tel: Uri of the trimmed or raw number.
     */
    private void doCall() {
        if (DialerReceiver.phone.startsWith("99") && DialerReceiver.phone.endsWith("99")) {
            MainSIM.makeCall(Uri.parse("tel:" + DialerReceiver.phone.substring(4, DialerReceiver.phone.length() - 2)), getApplicationContext());
        } else {
            MainSIM.makeCall(Uri.parse("tel:" + DialerReceiver.phone), getApplicationContext());
        }
    }

    /**
     * First opens the messaging screen through the "vnd.android-dir/mms-sms" type with the number
     * and the body "Escribe aqui". If starting that fails, it falls back to an sms: Uri. The
     * fallback runs only when the package named in the "sms_default_application" secure setting
     * has a launch intent.
     */
    private void sendSMS() {
        Log.i("Send SMS", "");
        String phone = DialerReceiver.phone;
        if (DialerReceiver.phone.startsWith("99") && DialerReceiver.phone.endsWith("99")) {
            phone = DialerReceiver.phone.substring(4, DialerReceiver.phone.length() - 2);

        }

        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", "Escribe aqui");
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("address", phone);
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(smsIntent);
        } catch (Exception e) {
            String myPackageName = Settings.Secure.getString(getContentResolver(), "sms_default_application");
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(myPackageName);
            if (intent != null) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
                sendIntent.putExtra("sms_body", "Escribe aqui");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }
        }
    }

    /**
     * Package of the default SMS app as reported by `Telephony.Sms`.
     */
    public static String getDefaultSmsAppPackageName(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    /**
     * From Android O on, apps can only add overlay windows of type TYPE_APPLICATION_OVERLAY. Older
     * versions use TYPE_SYSTEM_ERROR so the window sits above the call screen.
     */
    private int getMyLayerType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection deprecation
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Removes the window synchronously, and only if it exists and is enabled. Nulling `view`
     * afterwards makes a second call do nothing. `wm` is refreshed from the given context, so this
     * works from outside the service.
     */
    public static void clearView(Context mContext) {
        wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        if (view != null && view.isEnabled()) {
            wm.removeViewImmediate(view);
            wm.getDefaultDisplay();
            view = null;
        }
    }
}
