package cu.lestebang.utiletecsa.configuracion.speedbubble3;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Floating bubble with the balances and data left that the user ticked in the notification
 * settings (the box names stored by saveNavFlotante), read from the stored USSD and Mi Cubacel
 * values. It can be dragged; its place is kept as "x,y".
 */
public class ChatHeadServiceDataUsageMiC extends Service {

    private WindowManager windowManager;
    private View bubble;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(16722, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.speedbubble3.CHSDU", "Datos flotante", getApplicationContext()));
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        bubble = LayoutInflater.from(this).inflate(R.layout.data_layout, null);
        String boxes = PreferenceManager.readNavFlotante(this);
        show(boxes, "cbNavPro", R.id.tvNavPro, "Promo: " + PreferenceManager.readUSSDMoneyDataBono(this));
        show(boxes, "cbNavNac", R.id.tvNavNac, "Nac: " + PreferenceManager.readBonoNacional(this));
        show(boxes, "cbNavLTE", R.id.tvNavLTE, "LTE: " + PreferenceManager.readBonoLTE(this));
        show(boxes, "cbNavPaqNav", R.id.tvNavPaqNav, "Paquete: " + PreferenceManager.readUSSDPaqueteInternet(this));
        show(boxes, "cbNavSaldo", R.id.tvNavSaldoFlot, "Saldo: " + PreferenceManager.readUSSDMoneyMain(this));
        show(boxes, "cbNavBonoSaldo", R.id.tvNavSaldoBonoFlot, "Bono: " + PreferenceManager.readBono(this));
        show(boxes, "cbNavBolsaDiaria", R.id.tvNavBolsaDiariaFlot, "Diaria: " + PreferenceManager.readUSSDDiarioLTE(this));
        show(boxes, "cbNavBolsaCorreo", R.id.tvNavCorreoFlot, "Correo: " + PreferenceManager.readUSSDBolsaCorreo(this));

        String[] xy = PreferenceManager.readDatosmcPosition(this).split(",");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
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
                    startX = params.x;
                    startY = params.y;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(bubble, params);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PreferenceManager.saveDatosmcPosition(ChatHeadServiceDataUsageMiC.this, params.x + "," + params.y);
                }
                return true;
            }
        });
        windowManager.addView(bubble, params);
    }

    /** A line shows only when its box was ticked. */
    private void show(String boxes, String box, int id, String text) {
        TextView line = bubble.findViewById(id);
        line.setText(text);
        line.setVisibility(boxes.contains(box) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(bubble);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
