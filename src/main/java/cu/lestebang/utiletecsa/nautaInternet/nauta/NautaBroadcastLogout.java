package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/*
* Este Receiver se encarga de realizar el cierre de la sesión NAUTA Hogar
* */
public class NautaBroadcastLogout extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast starts a separate logout task with its own five-attempt budget.
        new LogoutNautaWifiHogar(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
