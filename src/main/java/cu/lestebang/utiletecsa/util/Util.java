package cu.lestebang.utiletecsa.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Permission checks, connection state and asset fonts shared by the whole app. Each
 * PermissionUE* check only answers whether the permissions are held; the callers make the
 * request themselves (their SolicitarPermiso* methods) when it answers false.
 */
public class Util {

    /**
     * This is null after the no-argument constructor, and only PermissionUERPhoneState reads it.
     */
    private Context context;

    public Util() {
    }

    /** The context is needed by PermissionUERPhoneState, which takes none. */
    public Util(Context context) {
        this.context = context;
    }

    /**
     * True only if every listed permission is granted. With none listed it is true.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean PermissionUECall(Context context) {
        return granted(context, Manifest.permission.CALL_PHONE);
    }

    /** Everything the USSD balance refresh needs: phone state, call log and calls. */
    public boolean PermissionUECallFull(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE);
    }

    /** ANSWER_PHONE_CALLS exists from API 26; before that there is nothing to grant. */
    public boolean PermissionUECallAnswer(Context context) {
        // Below API 26 this is true without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || granted(context, Manifest.permission.ANSWER_PHONE_CALLS);
    }

    public boolean PermissionUECallAnsw(Context context) {
        // Same check as PermissionUECallAnswer.
        return PermissionUECallAnswer(context);
    }

    public boolean PermissionUECamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public boolean PermissionUEContact(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public boolean PermissionUECalendar(Context context) {
        return granted(context, Manifest.permission.WRITE_CALENDAR);
    }

    public boolean PermissionUELocation(Context context) {
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean PermissionUELocationGPS(Context context) {
        // Needs both coarse and fine location.
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Uses the context given to the constructor. */
    public boolean PermissionUERPhoneState() {
        // Requires the Util(Context) constructor, since context is null otherwise.
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean PermissionUEReadCallLogs(Context context) {
        return granted(context, Manifest.permission.READ_CALL_LOG);
    }

    public boolean PermissionUEReadSMS(Context context) {
        return granted(context, Manifest.permission.READ_SMS);
    }

    public boolean PermissionUESMS(Context context) {
        return granted(context, Manifest.permission.SEND_SMS);
    }

    /** Write access to shared storage. */
    public boolean PermissionUEStorageExt(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The same write access, checked where a screen starts. */
    public boolean PermissionUEStorageExtInit(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Read access to shared storage. */
    public boolean PermissionUEStorageInt(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean PermissionUEWakeLock(Context context) {
        return granted(context, Manifest.permission.WAKE_LOCK);
    }

    /** True when there is an active network that is connected. */
    public static boolean isConected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected network, not necessarily one with internet access.
        return info != null && info.isConnected();
    }

    /** Sets the typeface of the view from a font file in the app's assets, e.g. "fonts/rcb.ttf". */
    public static void CreateAsset(TextView textView, String path) {
        // Each call loads the font file again, and a path not in assets throws.
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), path));
    }
}
