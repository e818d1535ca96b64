/*
 * Draws a draggable overlay bubble that shows traffic speed, updated by a main-thread tick once a
 * second. The bubble adds received and sent bytes from TrafficStats and shows the change over the
 * last second in KB/s. When the "total" preference is on, it also shows the change since the
 * service started in MB. addDraggable places any overlay view at a stored "x,y" position and
 * reports the new position when a drag ends. Both this bubble and the data bubble go through it.
 */
package cu.lestebang.utiletecsa.speedbubble2;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;
import java.util.function.Consumer;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Floating bubble with the network speed of the last second (TrafficStats), and the traffic since
 * it started when "total" is on. It can be dragged; its place is kept as "x,y".
 */
public class ChatHeadServiceSpeed extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View bubble;
    private TextView tvTraffic;
    private long startBytes, lastBytes;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Download and upload are summed, each clamped at 0 because TrafficStats gives -1 for
            // an unsupported counter.
            long bytes = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
            String text = String.format(Locale.US, "%.1f KB/s", (bytes - lastBytes) / 1024f);
            // The preference is read on every tick, so switching "total" takes effect within a
            // second.
            if (PreferenceManager.readNotfSpeedV2Total(ChatHeadServiceSpeed.this)) {
                // 1048576 is 1024 * 1024. For example, 3145728 bytes since the start shows " |
                // 3.00 MB".
                text += String.format(Locale.US, " | %.2f MB", (bytes - startBytes) / 1048576f);
            }
            tvTraffic.setText(text);
            lastBytes = bytes;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only from Android O does the service post a foreground notification here.
            startForeground(16721, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.speedbubble2.CHSS", getString(R.string.bubble_speed_channel), getApplicationContext()));
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated without a parent because the view becomes the root of its own overlay window.
        bubble = LayoutInflater.from(this).inflate(R.layout.speed_layout, null);
        tvTraffic = bubble.findViewById(R.id.tvTraffic);
        addDraggable(windowManager, bubble, PreferenceManager.readSpeedPosition(this),
                position -> PreferenceManager.saveSpeedPosition(this, position));
        // Both baselines start at the current sum. The immediate first tick therefore shows 0.0
        // KB/s and 0.00 MB.
        startBytes = lastBytes = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
        handler.post(tick);
    }

    /**
     * Shows an overlay bubble at the stored "x,y" position; dragging moves it and the new position is
     * handed to savePosition when the finger lifts. The data bubble uses it too.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addDraggable(WindowManager windowManager, View bubble, String position, Consumer<String> savePosition) {
        // The position must be two integers separated by a comma; other text makes parseInt throw.
        String[] xy = position.split(",");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Integer.parseInt(xy[0]);
        params.y = Integer.parseInt(xy[1]);
        bubble.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Raw screen coordinates and the window's position are captured at touch-down,
                    // so each move is measured from there.
                    startX = params.x;
                    startY = params.y;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The new position is the start position plus the finger's offset. For
                    // example, start (100, 200) with the finger moved by +30 and -50 gives (130,
                    // 150).
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(bubble, params);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    savePosition.accept(params.x + "," + params.y);
                }
                // All events are consumed, so the move and up events of the same gesture keep
                // arriving.
                return true;
            }
        });
        // Without overlay permission on Android M and later, the view is never added. It then has
        // no parent, which onDestroy checks before removing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(bubble.getContext())) return;
        windowManager.addView(bubble, params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        // Removing an overlay view that was never added would throw, hence the parent check.
        if (bubble.getParent() != null) windowManager.removeView(bubble);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
