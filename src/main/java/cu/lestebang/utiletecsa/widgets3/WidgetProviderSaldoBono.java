/*
 * A widget with one button and no text set by code. Tapping it sends a broadcast back to this
 * provider, which dials a fixed service code through MainSIM when CALL_PHONE is granted.
 */
package cu.lestebang.utiletecsa.widgets3;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

@SuppressLint("SetTextI18n")
public class WidgetProviderSaldoBono extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_BONO_ACTION = "REFRESH_WIDGET_BONO_ACTION";

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each instance gets only the click binding, so its views show whatever the layout
        // defines.
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_saldo_bono);

            Intent intent = new Intent(context, WidgetProviderSaldoBono.class);
            intent.setAction(REFRESH_WIDGET_BONO_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The action is set first, so the data URI encodes the action and widget id, keeping
            // each widget's PendingIntent distinct under request code 0.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_btnBono, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only this provider's own action triggers the dial; a broadcast without an action makes
        // requireNonNull throw.
        if (REFRESH_WIDGET_BONO_ACTION.equals(Objects.requireNonNull(intent.getAction()))) {
            consultarSaldo(context);
        }

    }

    private void consultarSaldo(Context context) {

        // Without the permission only a short toast appears; the # in the code is percent-encoded
        // so it survives URI parsing.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*266" + Uri.encode("#")), context);
        }

    }


}
