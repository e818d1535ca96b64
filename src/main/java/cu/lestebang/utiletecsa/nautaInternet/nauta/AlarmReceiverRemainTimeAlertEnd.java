/*
 * Handles an alarm broadcast by showing the endProgramedTime string as a long toast and does
 * nothing else.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;

public class AlarmReceiverRemainTimeAlertEnd extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNot(context);
    }

    private void showNot(Context c) {


        Toast.makeText(c, R.string.endProgramedTime, Toast.LENGTH_LONG).show();

    }
}
