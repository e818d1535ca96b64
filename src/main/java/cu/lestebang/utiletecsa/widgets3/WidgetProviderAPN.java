/*
 * Widget with one button that opens the system APN settings screen. onUpdate gives each instance a
 * broadcast PendingIntent aimed back at this provider with a custom action. onReceive matches that
 * action and calls cambiarAPN, which starts the settings activity and, on Android N and later,
 * adds the default data subscription as "sub_id".
 */
package cu.lestebang.utiletecsa.widgets3;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.widget.RemoteViews;

import cu.lestebang.utiletecsa.R;

import j$.util.Objects;

public class WidgetProviderAPN extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_APN_ACTION = "REFRESH_WIDGET_APN_ACTION";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        //Main view
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_apn);
            Intent intentBanner2 = new Intent(context, WidgetProviderAPN.class);
            intentBanner2.setAction(REFRESH_WIDGET_APN_ACTION);
            intentBanner2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Encoding the intent, with its action and widget id, into its data URI makes it
            // differ per instance, so each widget gets its own PendingIntent despite the shared
            // request code 0.
            intentBanner2.setData(Uri.parse(intentBanner2.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(
                    context,
                    0,
                    intentBanner2,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_btnAPN, pendingSwitchIntent2);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);


        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class route standard widget broadcasts, such as updates, to onUpdate
        // before the custom action is checked.
        super.onReceive(context, intent);

        // this part here will make the button respond to the clicks
        if (REFRESH_WIDGET_APN_ACTION.equals(Objects.requireNonNull(intent.getAction()))) {
            cambiarAPN(context);

        }

    }

    private void cambiarAPN(Context context) {
        Intent intentCambioApn = new Intent("android.settings.APN_SETTINGS");

        try {
            // If the framework lacks getDefaultDataSubscriptionId, the NoSuchMethodError is caught
            // and the screen opens without the "sub_id" extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentCambioApn.putExtra("sub_id", SubscriptionManager.getDefaultDataSubscriptionId());
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        // Required because this context belongs to a receiver, not an activity, so the activity
        // must start in a new task.
        intentCambioApn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentCambioApn);
    }


}
