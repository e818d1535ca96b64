/*
 * Widget with three buttons that each dial a fixed USSD code. onUpdate wires every button through
 * buildButtonPendingIntent, which returns a broadcast back to this provider tagged with one of
 * three actions. onReceive matches the action and calls the matching consultar method. Each of
 * those checks CALL_PHONE, shows a toast and stops if it is not granted, and otherwise passes a
 * tel: URI to MainSIM.makeCall.
 */
package cu.lestebang.utiletecsa.widgets3;

import android.Manifest;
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

public class WidgetProviderAllInOnePlan extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_APN_ACTION = "REFRESH_WIDGET_APN_ACTION";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        //Main view
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_planes_in_one);
            views.setOnClickPendingIntent(R.id.ibWidgetBolsaNauta, buildButtonPendingIntent(context,1,appWidgetId));
            views.setOnClickPendingIntent(R.id.ibWidgetPlanSMS, buildButtonPendingIntent(context,2,appWidgetId));
            views.setOnClickPendingIntent(R.id.ibWidgetPlanVoz, buildButtonPendingIntent(context,3,appWidgetId));

            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }

    /**
     * btn selects the action: 1, 2 or 3; any other value leaves the intent with no action.
     */
    private static PendingIntent buildButtonPendingIntent(Context context, int btn, int appWidgetId) {

        // Build and return a pending intent to update the button click on our widget
        Intent intent = new Intent(context, WidgetProviderAllInOnePlan.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data URI is set before the action, so it encodes only the component and widget id;
        // the three buttons still differ by action and different widgets by data, so no two share
        // a PendingIntent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        if(btn == 1 ){
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_BOLSA");
        }else if (btn == 2){
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_SMS");

        }else if (btn == 3){
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_VOZ");

        }
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent;
        // FLAG_IMMUTABLE keeps the host from changing it.
        return PendingIntent.getBroadcast(context, 0, intent,  PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // this part here will make the button respond to the clicks
        if (Objects.requireNonNull(intent.getAction()).equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_BOLSA")) {
            consultarSaldoBolsa(context);

        }else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_SMS")) {
            consultarSaldoSMS(context);

        }else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_VOZ")) {
            consultarSaldoVoz(context);

        }
    }

    private void consultarSaldoBolsa(Context context) {
        // CALL_PHONE is a runtime permission that can be revoked, so it is checked on every tap.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode turns "#" into "%23"; a raw "#" would be parsed as the start of a URI
        // fragment and left out of the dialed number.
        String textoUSSD = "tel:" + "*222*328" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }

    private void consultarSaldoSMS(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*767" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }

    private void consultarSaldoVoz(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*869" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }


}
