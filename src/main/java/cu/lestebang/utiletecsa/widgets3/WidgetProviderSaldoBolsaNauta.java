/*
 * A widget that shows the stored internet package amount next to the LTE bonus, with a button that
 * dials a fixed service code when CALL_PHONE is granted. onUpdate writes the text and binds the
 * button to a broadcast back to this provider; onReceive matches that action and calls
 * consultarSaldo.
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
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

@SuppressLint("SetTextI18n")
public class WidgetProviderSaldoBolsaNauta extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_BOLSA_ACTION = "REFRESH_WIDGET_BOLSA_ACTION";

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_saldo_bolsa);

            Intent intent = new Intent(context, WidgetProviderSaldoBolsaNauta.class);
            intent.setAction(REFRESH_WIDGET_BOLSA_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The action is set first, so the data URI encodes the action and widget id. This
            // keeps PendingIntents for different widgets distinct despite request code 0.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_btnBolsa, pendingIntent);

            // Only the first space-separated token of the package amount is shown, so "2.5 GB"
            // becomes "2.5", while the LTE bonus appears exactly as stored.
            views.setTextViewText(R.id.tvWidgetSaldoBolsa, PreferenceManager.readUSSDPaqueteInternet(context).split(" ")[0] + "/" + PreferenceManager.readBonoLTE(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // requireNonNull throws on a broadcast without an action; standard widget updates were
        // already routed by super.onReceive.
        if (REFRESH_WIDGET_BOLSA_ACTION.equals(Objects.requireNonNull(intent.getAction()))) {
            consultarSaldo(context);
        }

    }

    private void consultarSaldo(Context context) {

        // Without the permission only a short toast appears. With it, MainSIM places the call,
        // with # percent-encoded so it is not read as a URI fragment.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*328" + Uri.encode("#")), context);
        }

    }


}
