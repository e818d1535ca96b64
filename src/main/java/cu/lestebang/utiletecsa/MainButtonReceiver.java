/*
 * Turns broadcast actions into dial requests for MainSIM.makeCall. Each of the five known actions
 * builds a tel: URI from a code, but only when util.PermissionUECall allows it; otherwise a toast
 * asks for the permission. The SALDO action takes its code from the stored SIM choice, and the
 * other actions use fixed codes.
 */
package cu.lestebang.utiletecsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

public class MainButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Util util = new Util(context);
        String number = "";
        // A null intent or a null action makes requireNonNull throw, so the receiver only goes on
        // with a real action string. An unknown action matches no case and dials nothing.
        String intentAction = Objects.requireNonNull(intent != null ? intent.getAction() : null);
        switch (intentAction) {
            case "cu.lestebang.utiletecsa.intent.action.SALDO":
                if (util.PermissionUECall(context)) {
                    // The values sim1 and default read the first SIM's stored code, and sim2 reads
                    // the second's. Any other stored value falls back to the fixed code.
                    switch (PreferenceManager.readSIM(context)) {
                        case "sim1":
                        case "default":
                            number = PreferenceManager.readSIM1(Objects.requireNonNull(context));
                            break;
                        case "sim2":
                            number = PreferenceManager.readSIM2(Objects.requireNonNull(context));
                            break;
                        default:
                            number = "*222";
                            break;
                    }
                    // Uri.encode turns '#' into '%23', so a code of *222 becomes tel:*222%23. A
                    // raw '#' would be read as the start of a URI fragment and cut from the
                    // number.
                    MainSIM.makeCall(Uri.parse("tel:" + number + Uri.encode("#")), context);
                } else {
                    Toast.makeText(context, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                }
                break;
            case "cu.lestebang.utiletecsa.intent.action.VOZ":
                if (util.PermissionUECall(context)) {
                    number = "*222*869";
                    MainSIM.makeCall(Uri.parse("tel:" + number + Uri.encode("#")), context);
                } else {
                    Toast.makeText(context, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                }
                break;
            case "cu.lestebang.utiletecsa.intent.action.SMS":
                if (util.PermissionUECall(context)) {
                    number = "*222*767";
                    MainSIM.makeCall(Uri.parse("tel:" + number + Uri.encode("#")), context);
                } else {
                    Toast.makeText(context, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                }
                break;
            case "cu.lestebang.utiletecsa.intent.action.BONO":
                if (util.PermissionUECall(context)) {
                    number = "*222*266";
                    MainSIM.makeCall(Uri.parse("tel:" + number + Uri.encode("#")), context);
                } else {
                    Toast.makeText(context, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                }
                break;
            case "cu.lestebang.utiletecsa.intent.action.BOLSA":
                if (util.PermissionUECall(context)) {
                    number = "*222*328";
                    MainSIM.makeCall(Uri.parse("tel:" + number + Uri.encode("#")), context);
                } else {
                    Toast.makeText(context, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Below Android S the receiver also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS after every
        // action, including unknown ones; on S and later nothing is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
