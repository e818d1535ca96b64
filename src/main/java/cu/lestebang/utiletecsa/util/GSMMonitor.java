/*
 * Runs as a started service that registers one phone-state listener when created and unregisters
 * it when destroyed. The listener hears signal strength, service state and cell location changes.
 * START_STICKY asks the system to recreate the service after it is killed, and it cannot be bound.
 * The three helper methods start or stop it by explicit intent.
 */
package cu.lestebang.utiletecsa.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cu.lestebang.utiletecsa.R;

/**
 * Coverage monitor: while it runs, CustomPhoneStateListener hears the signal, service state and
 * cell changes, records each signal sample in BDSignal and warns when coverage is lost.
 */
public class GSMMonitor extends Service {

    private TelephonyManager telephonyManager;
    private CustomPhoneStateListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 the service goes to the foreground at creation, as a service started with
        // startForegroundService must do soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1662, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.GSM", getString(R.string.gsm_monitor_channel), getApplicationContext()));
        }
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        listener = new CustomPhoneStateListener(getApplicationContext());
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the listener would keep getting callbacks after the service is gone.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startService(Context context) {
        context.startService(new Intent(context, GSMMonitor.class));
    }

    /**
     * Below API 26 this starts nothing.
     */
    public void startForegroundService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, GSMMonitor.class));
        }
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, GSMMonitor.class));
    }
}
