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

/**
 * Shows the stored main balance and its expiry; a tap dials the balance query.
 */
public class WidgetProviderSaldoPrincipal extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_SALDO_ACTION = "REFRESH_WIDGET_SALDO_ACTION";

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_saldo_principal);

            Intent intent = new Intent(context, WidgetProviderSaldoPrincipal.class);
            intent.setAction(REFRESH_WIDGET_SALDO_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_ibSaldoPrincipal, pendingIntent);
            views.setTextViewText(R.id.tvWiSaldoPrincipal, PreferenceManager.readUSSDMoneyMain(context) + " CUP\n" + PreferenceManager.readUSSDMoneyMainVence(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (REFRESH_WIDGET_SALDO_ACTION.equals(intent.getAction())) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, context.getString(R.string.widget_permiso_denegado), Toast.LENGTH_SHORT).show();
            } else {
                MainSIM.makeCall(Uri.parse("tel:*222" + Uri.encode("#")), context);
            }
        }
    }
}
