package cu.lestebang.utiletecsa.speedIndicator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cu.lestebang.utiletecsa.R;

/**
 * The speed indicator's status-bar notification; Mi Cubacel refreshes its data line.
 */
public class IndicatorNotification {

    public static final int NOTIFICATION_ID = 8462;
    private static final String CHANNEL_ID = "cu.lestebang.utiletecsa.indicator";

    private final Context context;

    public IndicatorNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Shows the speed (KB/s) and the data left (MB) in the indicator. */
    public void updateNotificationData(String speed, String data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Indicador de velocidad", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(speed + " KB/s")
                .setContentText("Datos: " + data + " MB")
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
