/*
 * Shows a non-focusable overlay in the top-left corner, added once in onCreate, and drives it from
 * onStartCommand. Each start reads the remaining time and replaces any running CountDownTimer with
 * one that updates the label every second and stops the service at zero. It then schedules the two
 * alarms from the stored programmed time. toMillis parses both times, format prints milliseconds
 * as hh:mm:ss, and onDestroy cancels the timer and removes the overlay.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.nauta.AlarmReceiverRemainTime;
import cu.lestebang.utiletecsa.nautaInternet.nauta.AlarmReceiverRemainTimeAlertEnd;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Floating bubble with the Nauta time left: it counts down the "extra_msg" time ("h:m:s") the
 * portal gave at login and, when a time was programmed (TimerRemaingFragment), schedules the
 * automatic logout (782018, AlarmReceiverRemainTime) at its end and the end-of-time alert
 * (782019, AlarmReceiverRemainTimeAlertEnd) one minute before.
 */
public class ChatHeadService extends Service {

    /**
     * How long before the programmed end the alert fires: 60,000 ms.
     */
    private static final long ALERT_BEFORE_END = 60 * 1000L;

    private WindowManager windowManager;
    private View chatHead;
    private TextView txtTimeNumber;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationUtils.toServiceFor8(
                    "cu.lestebang.utiletecsa.nautatimer", getString(R.string.nauta_timer_channel), getApplicationContext());
            // From Android 8 the service runs in the foreground under notification id 782017.
            startForeground(782017, notification);
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = LayoutInflater.from(this).inflate(R.layout.chathead, null);
        txtTimeNumber = chatHead.findViewById(R.id.txtTimeNumber);
        // TYPE_APPLICATION_OVERLAY is required from Android 8 and TYPE_PHONE is used before that;
        // FLAG_NOT_FOCUSABLE lets key input reach the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(chatHead, params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra becomes 0 ms, so the timer finishes at once and the
        // service stops.
        String left = intent != null ? intent.getStringExtra("extra_msg") : null;
        long millis = toMillis(left);
        // A later start replaces the old countdown instead of running two on the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        txtTimeNumber.setText(format(millis));
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtTimeNumber.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                txtTimeNumber.setText(format(0));
                // Stopping leads to onDestroy, which removes the bubble.
                stopSelf();
            }
        }.start();
        scheduleProgrammedTime();
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    private void scheduleProgrammedTime() {
        long programmed = toMillis(PreferenceManager.readTiempoRestante(this));
        // With no programmed time, or an unreadable one, no alarms are set.
        if (programmed <= 0) {
            return;
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // elapsedRealtime ignores wall-clock changes and keeps counting while the device sleeps;
        // the WAKEUP type wakes the device to deliver the alarm.
        long end = SystemClock.elapsedRealtime() + programmed;
        PendingIntent logout = PendingIntent.getBroadcast(this, 782018,
                new Intent(this, AlarmReceiverRemainTime.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
        // so a new set replaces the earlier alarm rather than adding a second one.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, end, logout);
        PendingIntent alert = PendingIntent.getBroadcast(this, 782019,
                new Intent(this, AlarmReceiverRemainTimeAlertEnd.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With 30 minutes programmed, the alert fires 29 minutes from now. With 30 seconds, end
        // minus a minute is already past, so the alert is clamped to now.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, Math.max(SystemClock.elapsedRealtime(), end - ALERT_BEFORE_END), alert);
    }

    /** "h:m:s" (the portal's and the programmed time's form) in milliseconds; 0 when unreadable. */
    static long toMillis(String time) {
        if (time == null) {
            return 0;
        }
        // Exactly three parts are needed; "45:00" gives 0.
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            // For "1:02:05": (1*60+2)*60+5 = 3725 s, so 3,725,000 ms; a non-numeric part gives 0.
            return ((Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim())) * 60
                    + Long.parseLong(parts[2].trim())) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        // 3,725,000 ms gives 3725 s, printed as 01:02:05. Hours do not wrap, so 100 hours prints
        // as 100:00:00, and Locale.US keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        // Runs after any stopSelf, including the one at the end of the countdown.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (chatHead != null) {
            windowManager.removeView(chatHead);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
