/*
 * A widget with a single button which, when tapped while the stored licence flag is set, opens the
 * system radio-info screen. onUpdate binds the button to a broadcast back to this provider, and
 * onReceive checks the action and the licence before launching.
 */
package cu.lestebang.utiletecsa.widgets3;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

@SuppressLint("SetTextI18n")
public class WidgetProviderOnly4g extends AppWidgetProvider {

    /**
     * Used by the button's intent and matched in onReceive; both sides read this same constant.
     */
    private static final String REFRESH_WIDGET_4G_ACTION = "REFRESH_WIDGET_APN_ACTION";

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_4g);

            Intent intent = new Intent(context, WidgetProviderOnly4g.class);
            intent.setAction(REFRESH_WIDGET_4G_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The action is set before building the data URI, so the URI encodes the action,
            // component and widget id. This keeps each widget's PendingIntent distinct under
            // request code 0.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_btn4G, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // super.onReceive has already routed standard widget updates to onUpdate. requireNonNull
        // throws on a broadcast without an action.
        if (REFRESH_WIDGET_4G_ACTION.equals(Objects.requireNonNull(intent.getAction()))) {

            // Without the licence flag only a long toast is shown and nothing is launched.
            if(PreferenceManager.readLicence(context)){
                cambiarG(context);
            } else Toast.makeText(context, "Licencia inactiva", Toast.LENGTH_LONG).show();

        }

    }

    private void cambiarG(Context context) {

        // The radio-info activity is looked up in the phone package from Android 11 (API R) on,
        // and in the settings package before that. A missing or unstartable component throws, and
        // the catch turns that into a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.phone", "com.android.phone.settings.RadioInfo");
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e){
                Toast.makeText(context, "Dispositivo no soportado", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.settings", "com.android.settings.RadioInfo");
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e){
                Toast.makeText(context, "Dispositivo no soportado", Toast.LENGTH_LONG).show();
            }
        }
    }


}
