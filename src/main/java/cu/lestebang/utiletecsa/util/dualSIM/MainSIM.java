package cu.lestebang.utiletecsa.util.dualSIM;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Places calls and USSD codes on the SIM chosen in the settings.
 */
public class MainSIM {

    /**
     * Starts an ACTION_CALL for the given tel: Uri (callers encode '#' as %23). With "sim1" or
     * "sim2" saved by PreferenceManager.saveSIM, the call goes through the phone account of slot
     * 0 or 1 when the phone state may be read; "default" leaves the choice to the system.
     */
    public static void makeCall(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Services, receivers and widgets call this with a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sim = PreferenceManager.readSIM(context);
        // Any other saved value, including "default", gives -1, and then no account is chosen.
        int slot = sim.equals("sim1") ? 0 : sim.equals("sim2") ? 1 : -1;
        if (slot >= 0 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // slot is an index into this list, so the first call-capable account stands for
            // "sim1".
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            // With fewer accounts, as with one SIM, the call goes out with no chosen account.
            if (slot < accounts.size()) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(slot));
            }
        }
        context.startActivity(intent);
    }
}
