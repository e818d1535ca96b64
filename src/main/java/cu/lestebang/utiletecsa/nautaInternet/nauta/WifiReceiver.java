/*
 * Broadcast receiver whose onReceive takes no action on any intent it receives.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
