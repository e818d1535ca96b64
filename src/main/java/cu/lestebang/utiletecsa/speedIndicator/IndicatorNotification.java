/*
 * Builds the speed indicator's notifications on one low-importance channel and posts them under
 * one fixed id. Every post replaces the previous one, including the foreground notification
 * IndicatorService starts with buildSpeed. The speed layouts show download and upload as KB/s text
 * from kbs. updateNotificationData posts a plain text notification under the same id, replacing
 * the speed view until the next speed update.
 */
package cu.lestebang.utiletecsa.speedIndicator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import cu.lestebang.utiletecsa.R;

/**
 * The speed indicator's status-bar notification; Mi Cubacel refreshes its data line.
 */
public class IndicatorNotification {

    /**
     * Shared with IndicatorService's startForeground, so notify here replaces the service's own
     * notification.
     */
    public static final int NOTIFICATION_ID = 8462;
    private static final String CHANNEL_ID = "cu.lestebang.utiletecsa.indicator";

    private final Context context;
    private final NotificationManager manager;

    public IndicatorNotification(Context context) {
        // The application context is kept so that the instance does not hold on to an Activity or
        // Service.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating a channel that already exists does not
            // add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.ind_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Shows the speed (KB/s) and the data left (MB) in the indicator. */
    public void updateNotificationData(String speed, String data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(speed + " KB/s")
                .setContentText(context.getString(R.string.ind_data, data))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Download and upload bytes of the last second, on the layout for all traffic or for mobile data. */
    public Notification buildSpeed(long down, long up, boolean onlyData) {
        // The choice of layout only changes the layout file; the same two byte counts fill it.
        RemoteViews views = new RemoteViews(context.getPackageName(), onlyData
                ? R.layout.view_indicator_notification_data : R.layout.view_indicator_notification);
        views.setTextViewText(R.id.tvRx, kbs(down));
        views.setTextViewText(R.id.tvTx, kbs(up));
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(kbs(down))
                .setCustomContentView(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    public void updateNotificationSpeed(long down, long up, boolean onlyData) {
        manager.notify(NOTIFICATION_ID, buildSpeed(down, up, onlyData));
    }

    static String kbs(long bytes) {
        // Locale.US forces a dot as the decimal sign. For example, 1536 bytes gives 1536 / 1024 =
        // 1.5, shown as "1.5 KB/s".
        return String.format(Locale.US, "%.1f KB/s", bytes / 1024f);
    }
}
