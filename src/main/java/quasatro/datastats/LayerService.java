package quasatro.datastats;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import jp.quasatro.datastats.ILayerService;

/**
 * The first speed meter: an overlay line with the download and upload speed (TrafficStats), shown
 * by the action "show" and removed by "hide". Bound through ILayerService, restart() starts the
 * count again and stop() removes the overlay and ends the service.
 */
public class LayerService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View layer;
    private TextView tvRx, tvTx;
    private long lastRx, lastTx;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long rx = Math.max(0, TrafficStats.getTotalRxBytes()), tx = Math.max(0, TrafficStats.getTotalTxBytes());
            tvRx.setText(String.format(Locale.US, "↓ %.1f KB/s", (rx - lastRx) / 1024f));
            tvTx.setText(String.format(Locale.US, "↑ %.1f KB/s", (tx - lastTx) / 1024f));
            lastRx = rx;
            lastTx = tx;
            handler.postDelayed(this, 1000);
        }
    };

    private final ILayerService.Stub binder = new ILayerService.Stub() {
        @Override
        public void restart() {
            handler.post(() -> {
                hide();
                show();
            });
        }

        @Override
        public void stop() {
            handler.post(() -> {
                hide();
                stopSelf();
            });
        }

        @Override
        public void startSnapshot(long startAt) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(16723, NotificationUtils.toServiceFor8("quasatro.datastats.LS", getString(R.string.speedMeter), getApplicationContext()));
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "show".equals(intent.getAction())) {
            show();
        } else if (intent != null && "hide".equals(intent.getAction())) {
            hide();
        }
        return START_STICKY;
    }

    private void show() {
        if (layer != null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) return;
        layer = LayoutInflater.from(this).inflate(R.layout.overlay, null);
        tvRx = layer.findViewById(R.id.tvRx);
        tvTx = layer.findViewById(R.id.tvTx);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(layer, params);
        lastRx = Math.max(0, TrafficStats.getTotalRxBytes());
        lastTx = Math.max(0, TrafficStats.getTotalTxBytes());
        handler.post(tick);
    }

    private void hide() {
        if (layer == null) return;
        handler.removeCallbacks(tick);
        windowManager.removeView(layer);
        layer = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        hide();
        super.onDestroy();
    }
}
