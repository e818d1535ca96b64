package cu.lestebang.utiletecsa.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import cu.lestebang.utiletecsa.R;

/**
 * Notification channels for API 26 and up: the app's general channel for notices, and one
 * channel per foreground service.
 */
public class NotificationUtils extends ContextWrapper {

    public static final String ANDROID_CHANNEL_ID = "cu.lestebang.utiletecsa.ANDROID";

    private NotificationManager mManager;

    /** Creates the general channel (creating an existing one again changes nothing). */
    public NotificationUtils(Context base) {
        super(base);
        // NotificationChannel exists only from API 26, so this constructor must only run there.
        NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID,
                getString(R.string.util_canal_notificaciones), NotificationManager.IMPORTANCE_DEFAULT);
        getManager().createNotificationChannel(channel);
    }

    public NotificationManager getManager() {
        // The manager is looked up once and then reused.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /** A builder on the general channel; callers add the icon, actions and intents. */
    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
    }

    /** The quiet notification a service shows with startForeground, on its own channel. */
    public static Notification toServiceFor8(String channelId, String channelName, Context context) {
        // IMPORTANCE_LOW shows it without sound. Creating an existing channel again keeps the
        // user's settings for it.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return new Notification.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.util_servicio_activo))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build();
    }
}
