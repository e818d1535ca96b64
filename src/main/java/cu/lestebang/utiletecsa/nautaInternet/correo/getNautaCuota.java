/*
 * Fetches mailbox quota figures off the main thread and then, back on the main thread, posts a
 * notification when usage passes a threshold percentage. doInBackground stores the two-element
 * result of EmailReceiver.getInfo in a field, and onPostExecute reads that field. The notification
 * logic therefore depends on AsyncTask running these two steps in that order.
 */
package cu.lestebang.utiletecsa.nautaInternet.correo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.NotificationUtils;

import j$.util.Objects;

public class getNautaCuota extends AsyncTask<Void, Void, Void> {
    private final String mail;
    private final String pass;
    private final String percent;
    private final Context context;
    /**
     * Filled by doInBackground. Index 0 is the divisor and index 1 the dividend of the percentage,
     * and both also appear in the notification text after integer division by 1024.
     */
    private Long[] storage;
    private final EmailReceiver emailReceiver;

    public getNautaCuota(String mail, String pass, String percent, Context context) {
        this.mail = mail;
        this.pass = pass;
        this.percent = percent;
        this.context = context;
        emailReceiver = new EmailReceiver(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        storage = emailReceiver.getInfo(mail, pass);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (storage != null && storage[0] != null) {
            if (storage[1] != null) {
                // Example: storage[0]=102400 and storage[1]=81920 give 80.0, which beats a percent
                // of "75", and the text then gets 100 and 80. A percent that is not numeric makes
                // parseDouble throw here. If storage[0] is 0, the double division yields Infinity
                // or NaN, and NaN never passes the comparison.
                if (((double) storage[1] / (double) storage[0] * 100) > Double.parseDouble(percent)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationUtils notificationUtils = new NotificationUtils(context);
                        Notification.Builder notification = notificationUtils.getAndroidChannelNotification(
                                context.getString(R.string.mailCuota),
                                context.getString(R.string.usedStorage, String.valueOf(storage[0] / 1024), String.valueOf(storage[1] / 1024)))
                                .setSmallIcon(R.drawable.ic_email_black_24dp)
                                .setTicker(context.getString(R.string.mailCuota));
                        // Both branches post with id 112018, so each new alert replaces the
                        // previous one instead of stacking.
                        notificationUtils.getManager().notify(112018, notification.build());
                    } else {
                        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                        notification.setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setWhen(System.currentTimeMillis());
                        notification.setContentTitle(context.getString(R.string.mailCuota))
                                .setContentText(context.getString(R.string.usedStorage, String.valueOf(storage[0] / 1024), String.valueOf(storage[1] / 1024)))
                                .setSmallIcon(R.drawable.ic_email_black_24dp)
                                .setTicker(context.getString(R.string.mailCuota));
                        Objects.requireNonNull((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(112018, notification.build());
                    }
                }
            }
        }
        super.onPostExecute(unused);
    }
}
