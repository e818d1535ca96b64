/*
 * Shows a draggable overlay listing the balances and data allowances the user chose, all built
 * once in onCreate. The layout is inflated, the ticked box names are read from preferences, and
 * show gives each of eight lines its text from a stored value and shows or hides it. The view is
 * then passed to ChatHeadServiceSpeed.addDraggable with the saved position and a callback that
 * stores each new one. onDestroy takes the view off the window.
 */
package cu.lestebang.utiletecsa.configuracion.speedbubble3;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed;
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

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 the service runs in the foreground under notification id 16722; older
            // versions skip this step.
            startForeground(16722, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.speedbubble3.CHSDU", getString(R.string.bubble_data_channel), getApplicationContext()));
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        bubble = LayoutInflater.from(this).inflate(R.layout.data_layout, null);
        // Preferences are read only here, so the shown values stay as they were when the service
        // was created; onStartCommand does not refresh them.
        String boxes = PreferenceManager.readNavFlotante(this);
        show(boxes, "cbNavPro", R.id.tvNavPro, getString(R.string.bubble_promo, PreferenceManager.readUSSDMoneyDataBono(this)));
        show(boxes, "cbNavNac", R.id.tvNavNac, getString(R.string.bubble_nac, PreferenceManager.readBonoNacional(this)));
        show(boxes, "cbNavLTE", R.id.tvNavLTE, getString(R.string.bubble_lte, PreferenceManager.readBonoLTE(this)));
        show(boxes, "cbNavPaqNav", R.id.tvNavPaqNav, getString(R.string.bubble_paquete, PreferenceManager.readUSSDPaqueteInternet(this)));
        show(boxes, "cbNavSaldo", R.id.tvNavSaldoFlot, getString(R.string.bubble_saldo, PreferenceManager.readUSSDMoneyMain(this)));
        show(boxes, "cbNavBonoSaldo", R.id.tvNavSaldoBonoFlot, getString(R.string.bubble_bono, PreferenceManager.readBono(this)));
        show(boxes, "cbNavBolsaDiaria", R.id.tvNavBolsaDiariaFlot, getString(R.string.bubble_diaria, PreferenceManager.readUSSDDiarioLTE(this)));
        show(boxes, "cbNavBolsaCorreo", R.id.tvNavCorreoFlot, getString(R.string.bubble_correo, PreferenceManager.readUSSDBolsaCorreo(this)));

        ChatHeadServiceSpeed.addDraggable(windowManager, bubble, PreferenceManager.readDatosmcPosition(this),
                position -> PreferenceManager.saveDatosmcPosition(this, position));
    }

    /** A line shows only when its box was ticked. */
    private void show(String boxes, String box, int id, String text) {
        TextView line = bubble.findViewById(id);
        line.setText(text);
        // The match is a substring test on the stored text, so the separator between box names
        // does not matter; GONE makes a hidden line take no space at all.
        line.setVisibility(boxes.contains(box) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is recreated, and onCreate then rebuilds the bubble
        // from the current preferences.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // removeView throws for a view that is not attached to a window, so the parent check
        // covers a bubble that was never added.
        if (bubble.getParent() != null) windowManager.removeView(bubble);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
