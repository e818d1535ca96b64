/*
 * On a broadcast, starts a login on the thread pool with the user and password stored in one
 * preference as "user\npassword". It does so only when at least one account is saved and the
 * phone-state permission check passes. With exactly one saved account, login runs only if that
 * account's session user equals the stored user; with several, it runs with no such check.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;

/*
 * Inicia sesión con el último usuario NAUTA Hogar guardado y su respectivo password
 * */
public class NautaBroadcastLogin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ArrayList<CPNauta> listMail = new BDCuentasPropias(context).obtenerRegistroNauta();
        Util util = new Util(context);
        if (listMail.size() > 0) {
            if (util.PermissionUERPhoneState()) {
                String userPass = PreferenceManager.readWifiNautaUserPass(context);
                // An empty string means no credentials are stored.
                if (!userPass.equals("")) {
                    if (listMail.size() == 1) {
                        // Index 0 of the newline split is the user and index 1 the password.
                        if (listMail.get(0).getUsuariosesion().equals(userPass.split("\n")[0])) {
                            new LoginNautaWifiHogar(userPass.split("\n")[0], userPass.split("\n")[1], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        new LoginNautaWifiHogar(userPass.split("\n")[0], userPass.split("\n")[1], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }
}
