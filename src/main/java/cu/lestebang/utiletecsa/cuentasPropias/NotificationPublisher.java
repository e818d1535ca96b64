/*
 * Posts expiry reminders and keeps them scheduled. Alarms set here and by the two editor
 * activities broadcast to this receiver with a Notification and an id as extras; onReceive posts
 * it, then walks every account from BDCuentasPropias, parses its expiry text and sets a fresh
 * alarm that broadcasts back here. Request codes are the account ids, with Nauta ids offset by
 * 500, so rescheduling an account replaces its previous alarm instead of adding another.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPPropia;

import j$.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receiver that, on each broadcast, posts the reminder the broadcast carries, then reschedules
 * reminders for every stored account due more than 59 h from now.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast lacking the notification extra skips posting and only reschedules; a missing
        // id extra posts under id 0.
        Notification reminder = intent.getParcelableExtra(NOTIFICATION);
        if (reminder != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Objects.requireNonNull(notificationManager).notify(intent.getIntExtra(NOTIFICATION_ID, 0), reminder);
        }
        BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(context);
        ArrayList<CPPropia> cuentasPropia = bdCuentasPropias.obtenerRegistroPropia();
        ArrayList<CPNauta> cuentasNauta = bdCuentasPropias.obtenerRegistroNauta();

        // This pattern also parses the unpadded day/month/year text the editors write, because
        // SimpleDateFormat ignores the letter count when fields are separated by delimiters. The
        // result is local midnight of that day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // One "now" is taken for all accounts, so every delay in this pass is measured from the
        // same instant.
        Calendar cal = Calendar.getInstance();
        Date date;

        for (CPPropia cuentaPropia : cuentasPropia) {
            try {
                // An empty or malformed date throws, which leaves date null; that account is
                // skipped and the loop continues.
                date = dateFormat.parse(cuentaPropia.getFechavencimiento());
            } catch (Exception e) {
                date = null;
                e.printStackTrace();
            }
            if (date != null) {
                // notify 59 hours before the expiry date
                long timeDiff = date.getTime() - cal.getTimeInMillis() - 212400000L;
                // Example: an expiry 100 hours away gives 360,000,000 − 212,400,000 = 147,600,000
                // ms, a reminder in 41 hours. The account whose reminder just fired is normally no
                // longer more than 59 hours away, so it is not rescheduled.
                if (timeDiff > 0)
                    scheduleNotification(getNotification(context.getString(R.string.vencimientoPropia), context), timeDiff, context, cuentaPropia.getId());
            }
        }

        for (CPNauta cuentaNauta : cuentasNauta) {
            try {
                date = dateFormat.parse(cuentaNauta.getFechavencimiento());
            } catch (Exception e) {
                date = null;
                e.printStackTrace();
            }
            if (date != null) {
                long timeDiff = date.getTime() - cal.getTimeInMillis() - 212400000L;
                // The +500 keeps Nauta request codes apart from the others: Nauta id 3 uses 503,
                // while the other account with id 3 uses 3.
                if (timeDiff > 0)
                    scheduleNotification(getNotification(context.getString(R.string.vencimientoNauta), context), timeDiff, context, cuentaNauta.getId() + 500);
            }
        }
    }

    /**
     * With the same request code and receiver as an earlier call, getBroadcast returns a matching
     * PendingIntent whose extras FLAG_UPDATE_CURRENT refreshes, and set then replaces that alarm.
     */
    private void scheduleNotification(Notification notification, long delay, Context context, int idAlarm) {

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NOTIFICATION_ID, idAlarm);
        notificationIntent.putExtra(NOTIFICATION, notification);
        // The notification and id are sent as extras to this same receiver, whose onReceive posts
        // the notification under that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idAlarm, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Elapsed-realtime clock: the delay counts from now, regardless of wall-clock changes.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Objects.requireNonNull(alarmManager).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Same notification shape as in the editors, with the app name as title and the given text as
     * body.
     */
    private Notification getNotification(String content, Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        return builder.build();
    }
}
