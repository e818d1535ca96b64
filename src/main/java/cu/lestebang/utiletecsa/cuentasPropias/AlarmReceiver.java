/*
 * Posts a notification each time the broadcast arrives, titled with the app name and with the
 * vencimientoNauta string as its text.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.NotificationUtils;

/**
 * The expiry reminder of a Nauta account that CPNuevoNautaActivity schedules: shows the notice.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtils utils = new NotificationUtils(context);
        // The string's resource id is also the notification id, so a new reminder replaces one
        // still on screen instead of adding another.
        utils.getManager().notify(R.string.vencimientoNauta, utils.getAndroidChannelNotification(
                context.getString(R.string.app_name), context.getString(R.string.vencimientoNauta))
                .setSmallIcon(R.drawable.ic_launcher_foreground).build());
    }
}
