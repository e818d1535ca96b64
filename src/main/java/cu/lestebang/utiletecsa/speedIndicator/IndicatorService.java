/*
 * Runs as a foreground service whose main-thread tick reads the TrafficStats byte counters once a
 * second. It passes the difference since the last reading to IndicatorNotification, which redraws
 * the ongoing notification. The all-traffic or mobile-only choice is read once in onCreate, so a
 * change takes effect only when the service is started again.
 */
package cu.lestebang.utiletecsa.speedIndicator;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Shows the network speed in the status bar, read once a second from TrafficStats: all traffic,
 * or mobile data only when "solo datos" was chosen.
 */
public class IndicatorService extends Service {

    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorNotification notification;
    private boolean onlyData;
    private long lastRx, lastTx;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the bytes moved since the previous tick; it then stores the new
            // readings and posts itself again.
            long rx = rxBytes(), tx = txBytes();
            notification.updateNotificationSpeed(rx - lastRx, tx - lastTx, onlyData);
            lastRx = rx;
            lastTx = tx;
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new IndicatorNotification(this);
        onlyData = PreferenceManager.readOnlyData(this);
        // The counters count from boot. Taking a baseline here makes the first tick show one
        // second of traffic instead of the whole total.
        lastRx = rxBytes();
        lastTx = txBytes();
        // The notification starts at zero speeds until the first tick, one second later.
        startForeground(IndicatorNotification.NOTIFICATION_ID, notification.buildSpeed(0, 0, onlyData));
        handler.postDelayed(tick, INTERVAL);
    }

    private long rxBytes() {
        // TrafficStats returns UNSUPPORTED (-1) where a counter is unavailable; clamping to 0
        // keeps the differences at zero instead of negative.
        return Math.max(0, onlyData ? TrafficStats.getMobileRxBytes() : TrafficStats.getTotalRxBytes());
    }

    private long txBytes() {
        return Math.max(0, onlyData ? TrafficStats.getMobileTxBytes() : TrafficStats.getTotalTxBytes());
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick ends the self-reposting loop.
        handler.removeCallbacks(tick);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
