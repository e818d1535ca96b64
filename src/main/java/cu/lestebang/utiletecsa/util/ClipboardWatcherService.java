/*
 * Runs a service that listens for clipboard changes and, when copied plain text looks like a phone
 * number, adds an overlay panel at the bottom of the screen with actions for that number. onCreate
 * registers the listener and, on Android 8+, goes foreground. onStartCommand inflates the overlay,
 * builds its layout params and wires the buttons, and the listener relies on the view and params
 * set there. The view, window manager, params and running flag are static, so they are shared with
 * the static clearView and across instances. Each action reads the last copied text, resets the
 * panel, and then dials, texts or opens the contacts screen.
 */
package cu.lestebang.utiletecsa.util;

import static android.Manifest.permission.CALL_PHONE;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

public class ClipboardWatcherService extends Service{
    /**
     * Kept in a field so that performClipboardCheck can remove the same listener object that
     * onCreate registered.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener
            listener = this::performClipboardCheck;
    /**
     * Static so the stop helper and each service instance see one flag. Once it is false, the next
     * clipboard change unregisters the listener and shows no overlay.
     */
    private static boolean serviceIsRunning;
    /**
     * Last copied clipboard text. It starts empty, so the action methods never see null before the
     * first copy.
     */
    private String person, textCopied = "";
    @SuppressLint("StaticFieldLeak")
    private static View view;
    @SuppressLint("StaticFieldLeak")
    private static WindowManager wm;
    /**
     * Replaced by each method that changes the overlay's focus behaviour, and the listener adds
     * the view with whichever params were set last.
     */
    private static WindowManager.LayoutParams params;
    private Util util;
    private LinearLayout llTransferC;
    private EditText etNumberC, etPaswTransferC, etMoneyTransferC;
    @SuppressLint("StaticFieldLeak")
    private TextView tvPersonBD;

    @Override
    public void onCreate() {
        ClipboardManager cm = (ClipboardManager) Objects
                .requireNonNull(getSystemService(Context.CLIPBOARD_SERVICE));

        cm.addPrimaryClipChangedListener(listener);

        serviceIsRunning = true;

        // Below Android 8 the service runs without a foreground notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        //Creación de notificación de servicio en v8+
        try {
            String idChannel = "cu.lestebang.utiletecsa.util.CS";
            // startForeground needs a notification on a channel, which NotificationUtils builds.
            // Any failure is only logged, and the service keeps running without being promoted.
            startForeground(1661, NotificationUtils.toServiceFor8(idChannel, "SERVICIO COPIAR", getApplicationContext()));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside the panel pass through to it.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getMyLayerType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM;

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent because the window manager becomes its container. Each start
        // command replaces the static view with a new one.
        view = Objects.requireNonNull((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_clipper, null);

        llTransferC = view.findViewById(R.id.llTransferC);
        tvPersonBD = view.findViewById(R.id.tvPersonBD);
        etNumberC = view.findViewById(R.id.etNumberC);
        etPaswTransferC = view.findViewById(R.id.etPaswTransferC);
        etMoneyTransferC = view.findViewById(R.id.etMoneyTransferC);
        ImageButton ibTransferSam = view.findViewById(R.id.btnSendTransferClip);
        ImageButton ibSms = view.findViewById(R.id.ibAddSMSClip);
        ImageButton ibCall = view.findViewById(R.id.ibCallClip);
        ImageButton ibCall99 = view.findViewById(R.id.ibCall99Clip);
        ImageButton ibCallAnonimous = view.findViewById(R.id.ibCallAnonimousClip);
        ImageButton ibAddContact = view.findViewById(R.id.ibAddContactClip);
        ImageButton ibTransfer = view.findViewById(R.id.ibTransferClip);
        ImageButton ibClose = view.findViewById(R.id.ibCloseClip);

        ibTransferSam.setOnClickListener(view -> transferUSSD());

        ibSms.setOnClickListener(view -> sendSMS());

        // Each call button checks CALL_PHONE first and only shows a toast when it is missing, so
        // the call helpers run only with the permission.
        ibCall.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            }else {
                //llamada
                doCall();
            }
        });

        ibCall99.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            }else {
                //llamada
                doCall99();
            }
        });

        ibCallAnonimous.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            }else{
                //llamada
                doCallAnon();
            }
        });

        ibAddContact.setOnClickListener(view -> addContact());

        ibTransfer.setOnClickListener(view -> transferMoney());

        // Removes the overlay. It is added again on the next matching clipboard change.
        ibClose.setOnClickListener(view -> clearView(getApplicationContext()));

        // Created here rather than in onCreate, which works because the button handlers that use
        // it only run after this point.
        util = new Util();

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again.
        return START_STICKY;
    }

    @SuppressLint("SetTextI18n")
    private void transferUSSD(){
        if (util.PermissionUECall(this)) {
            // Builds *234*1*<number>*<password>*<amount># from the three fields. The # is encoded
            // as %23 so the tel URI keeps it, and an empty field leaves an empty segment.
            String data = "*234*1*"+etNumberC.getText().toString()+"*"
                    +etPaswTransferC.getText().toString()+"*"
                    +etMoneyTransferC.getText().toString()+ Uri.encode("#");
            MainSIM.makeCall(Uri.parse("tel:" + data), getApplicationContext());
        }
    }

    @SuppressLint("SetTextI18n")
    private void transferMoney(){
        // Drops FLAG_NOT_FOCUSABLE so the overlay can take focus and the transfer fields can
        // receive typed input.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getMyLayerType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM;
        wm.updateViewLayout(view, params);
        if (util.PermissionUECall(this)) {
            // Keeps only digits and dots, so "+53 5123 4567" becomes "5351234567". That result is
            // not wrapped in 99 and is longer than 8, so it is cut to its last 8 digits,
            // "51234567".
            String person = textCopied.replaceAll("[^\\d.]", "");
            // A number wrapped as 99…99 loses its first 4 and last 2 characters, so
            // "99531234567899" gives "12345678". Requiring a length of at least 6 keeps the start
            // index 4 within the end index.
            if (person.length() >= 6 && person.startsWith("99") && person.endsWith("99")){
                person = person.substring(4, person.length() - 2);
            }else if (person.length()>8){
                person = person.substring(person.length()-8, person.length());
            }
            etNumberC.setText(person);
            // Shows the transfer form and hides the contact-name text.
            llTransferC.setVisibility(View.VISIBLE);
            tvPersonBD.setVisibility(View.GONE);
        }
    }

    /**
     * From Android 8 overlays must use TYPE_APPLICATION_OVERLAY, and older releases use
     * TYPE_SYSTEM_ALERT.
     */
    private int getMyLayerType()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only started.
        return null;
    }

    /**
     * These helpers need an instance to call, but they only build an explicit intent for this
     * class, apart from the static flag in stopService.
     */
    public void startService(Context context)
    {
        Intent serviceIntent = new Intent(context, ClipboardWatcherService.class);

        context.startService(serviceIntent);
    }

    public void startForegroundService(Context context)
    {
        // Does nothing below Android 8, so callers on older releases must use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(context, ClipboardWatcherService.class);
            context.startForegroundService(serviceIntent);
        }
    }

    public void stopService(Context context)
    {
        // Cleared before stopping, so a clipboard change that arrives meanwhile shows no overlay
        // and unregisters the listener.
        serviceIsRunning = false;
        Intent serviceIntent = new Intent(context, ClipboardWatcherService.class);

        context.stopService(serviceIntent);
    }

    private void performClipboardCheck() {
        ClipData clipData;

        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Once the flag is false the listener removes itself, but this call still runs on, and the
        // flag test below keeps it from adding the overlay.
        if(!serviceIsRunning){
            cm.removePrimaryClipChangedListener(listener);
        }
        if (cm != null && cm.hasPrimaryClip()) {

            clipData = cm.getPrimaryClip();

            // Only plain-text clips are examined, and other MIME types are ignored.
            if (Objects.requireNonNull(clipData).getDescription().hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN)){

                try {
                    textCopied = clipData.getItemAt(0).getText().toString();

                    // isGlobalPhoneNumber accepts strings such as "+5351234567" and rejects text
                    // with letters. Anything of 5 characters or fewer is also skipped.
                    if (PhoneNumberUtils.isGlobalPhoneNumber(textCopied) && serviceIsRunning
                            && textCopied.length() > 5) {
                        wm.addView(view, params);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        // We don't want any more onPrimaryClipChanged()s
        serviceIsRunning = false;
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent){
        // We don't want any more onPrimaryClipChanged()s
        serviceIsRunning = false;
        return(super.onUnbind(intent));
    }

    private static void clearView(Context context) {
        wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        // Removes the view only when one exists and is enabled. removeViewImmediate detaches it
        // synchronously.
        if (view != null && view.isEnabled()) {
            wm.removeViewImmediate(view);
            wm.getDefaultDisplay();
        }
    }

    @SuppressLint("SetTextI18n")
    private void sendSMS() {
        // Each action first restores the non-focusable params, then hides the transfer form and
        // name text, leaving the plain button row.
        updateViewToBack();
        llTransferC.setVisibility(View.GONE);
        tvPersonBD.setVisibility(View.GONE);

        String number = textCopied;

        // Uses the same 99…99 unwrapping as the transfer path, applied to the raw copied text
        // without digit filtering.
        if (textCopied.startsWith("99") && textCopied.endsWith("99")){
            number = textCopied.substring(4, textCopied.length() - 2);
        }

        // Opens the messaging app with the number as address and an empty body.
        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to launch into.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address"  , number);
        sendIntent.putExtra("sms_body"  , "");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),  "SMS fail, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void doCall(){
        updateViewToBack();

        llTransferC.setVisibility(View.GONE);
        tvPersonBD.setVisibility(View.GONE);

        // Dials through MainSIM, with the 99…99 wrapper stripped when present.
        if (textCopied.startsWith("99") && textCopied.endsWith("99")){
            String person = textCopied.substring(4, textCopied.length() - 2);
            MainSIM.makeCall(Uri.parse("tel:" + person), getApplicationContext());
        }else{
            MainSIM.makeCall(Uri.parse("tel:" + textCopied), getApplicationContext());
        }
    }

    private void doCall99(){
        updateViewToBack();

        llTransferC.setVisibility(View.GONE);
        tvPersonBD.setVisibility(View.GONE);

        if (textCopied.startsWith("99") && textCopied.endsWith("99")){
            String person = textCopied.substring(4, textCopied.length() - 2);
            // Prefixes *99 to the number before dialing.
            MainSIM.makeCall(Uri.parse("tel:*99"+ person), getApplicationContext());
        }else{
            MainSIM.makeCall(Uri.parse("tel:*99"+ textCopied ), getApplicationContext());
        }
    }

    private void doCallAnon(){
        updateViewToBack();

        llTransferC.setVisibility(View.GONE);
        tvPersonBD.setVisibility(View.GONE);

        if (textCopied.startsWith("99") && textCopied.endsWith("99")){
            String person = textCopied.substring(4, textCopied.length() - 2);
            // Prefixes the #31# code, with each # encoded as %23 so the URI parser does not read
            // it as the start of a fragment.
            MainSIM.makeCall(Uri.parse("tel:" + Uri.encode("#")+"31"+Uri.encode("#") + person ), getApplicationContext());
        }else{
            MainSIM.makeCall(Uri.parse("tel:" + Uri.encode("#")+"31"+Uri.encode("#") + textCopied ), this);
        }
    }

    private void addContact(){
        updateViewToBack();

        llTransferC.setVisibility(View.GONE);
        tvPersonBD.setVisibility(View.GONE);

        // Opens the insert-contact screen. The name is the raw copied text, while the phone field
        // gets the unwrapped number.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, textCopied);
        if (textCopied.startsWith("99") && textCopied.endsWith("99")){
            String person = textCopied.substring(4, textCopied.length() - 2);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, person);
        }else{
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, textCopied);
        }
        startActivity(intent);
    }

    //Actualizar a fondo de la pantalla
    private void updateViewToBack(){
        // Rebuilds the same non-focusable params used at start, undoing the focusable params set
        // by transferMoney.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getMyLayerType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM;
        wm.updateViewLayout(view, params);
    }
}
