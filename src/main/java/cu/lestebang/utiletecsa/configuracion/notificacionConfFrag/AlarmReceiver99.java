/*
 * Shows a short, fixed toast each time a broadcast reaches this receiver. It reads nothing from
 * the incoming intent.
 */
package cu.lestebang.utiletecsa.configuracion.notificacionConfFrag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver99 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "I'm running";

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
