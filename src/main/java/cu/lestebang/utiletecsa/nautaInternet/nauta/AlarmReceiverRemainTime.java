/*
 * Handles an alarm broadcast by showing a long toast and then starting LogoutNautaWifiHogar on the
 * thread-pool executor.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;

public class AlarmReceiverRemainTime extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNot(context);
    }

    private void showNot(Context c) {

        try {
            // Any exception from the toast is caught and printed, so the logout task below still
            // starts.
            Toast.makeText(c, R.string.cerrandosesionauto, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new LogoutNautaWifiHogar(c).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
