/*
 * Drives a home-screen widget that shows cached account values from PreferenceManager and turns
 * taps on its views into actions. onUpdate fills every text view from stored values and binds each
 * view to a broadcast back to this provider, carrying one of seven actions. onReceive maps those
 * actions to one of three things: dialing fixed service codes through MainSIM, opening
 * MainActivity, or a network refresh. The refresh checks that a host is reachable, runs
 * MiCubacelData on an io thread, and returns to the main thread to post-process the result or
 * stamp the time. The fields miCubacelData and views carry state from that refresh into processMC,
 * so processMC works only after consultarMiCubacel and getMiCubacel have run on the same instance.
 */
package cu.lestebang.utiletecsa.widgets3;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import cu.lestebang.utiletecsa.DebugLog;
import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.util.Connectivity;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetTextI18n")
public class WidgetProviderFullMainTransparent extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_FULL_ACTION = "REFRESH_WIDGET_FULL_ACTION";
    /**
     * Set inside getMiCubacel's callable on an io thread and read later by processMC on the main
     * thread, which calls postProcessing on it after a true result.
     */
    MiCubacelData miCubacelData;
    /**
     * Built by consultarMiCubacel and partially pushed again by processMC; onUpdate uses its own
     * local RemoteViews and never touches this field.
     */
    RemoteViews views;

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each instance is rebuilt from the same stored values, so all placed copies of this
        // widget show identical text.
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_full_main_transparent);

            // The option number picks the broadcast action. Several views share option 4 and
            // several share option 6, so tapping any view in one group sends the same action and
            // dials the same code.
            views.setOnClickPendingIntent(R.id.tvMainMoneyM, buildButtonPendingIntent(context, 1, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvMinM, buildButtonPendingIntent(context, 2, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvSMSM, buildButtonPendingIntent(context, 3, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvCorreoM, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvPaqueteM, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvLTED, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvWifiApp, buildButtonPendingIntent(context, 5, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvBonusM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvCUM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvLTEM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvMinMB, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvSMSMB, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvDATOB, buildButtonPendingIntent(context, 6, appWidgetId));

            // Only this button leads to the network refresh path in onReceive.
            views.setOnClickPendingIntent(R.id.ibWidgetUpdate, buildButtonPendingIntent(context, 7, appWidgetId));

            // The escape is a middle dot separating the label from the stored number.
            views.setTextViewText(R.id.tvCubacelLine, "Cubacel \u00B7 " + PreferenceManager.readMiNumero(context));
            views.setTextViewText(R.id.tvWifiApp, PreferenceManager.readSaldoNauta(context));
            String mMain = PreferenceManager.readUSSDMoneyMain(context);
            views.setTextViewText(R.id.tvMainMoneyM, mMain);
            views.setTextViewText(R.id.tvLTED, PreferenceManager.readUSSDDiarioLTE(context));

            String mbnc = PreferenceManager.readBono(context);

            // An empty stored bonus is shown as 0, so the label reads like "0/5 d." instead of "/5
            // d.".
            if (mbnc.equals("")) mbnc = "0";
            views.setTextViewText(R.id.tvBonusM, mbnc + "/" + PreferenceManager.readBonoDayR(context) + " d.");

            // Only the first space-separated token of each stored value is kept, so a value like
            // "100 min" shows as "100". An empty string gives one empty token rather than an
            // exception.
            views.setTextViewText(R.id.tvMinM, PreferenceManager.readUSSDMoneyVoz(Objects.requireNonNull(context)).split(" ")[0] + "/" + PreferenceManager.readUSSDMoneyVozDAY(Objects.requireNonNull(context)).split(" ")[0] + " d.");
            views.setTextViewText(R.id.tvSMSM, PreferenceManager.readUSSDMoneySMS(Objects.requireNonNull(context)).split(" ")[0] + "/" + PreferenceManager.readUSSDMoneySMSDAY(Objects.requireNonNull(context)).split(" ")[0] + " d.");
            String cantInt = PreferenceManager.readUSSDPaqueteInternet(context);
            // day is both shown in several labels and used as the divisor for the per-day averages
            // below.
            String day = PreferenceManager.readUSSDPaqueteInternetDAY(context).trim().split(" ")[0];
            // The literal LTE marker is removed so only the amount and its unit remain for display
            // and parsing.
            String cantLte = PreferenceManager.readBonoLTE(context).replace("LTE", "").trim();
            // Both averages stay empty if parsing below fails, which leaves "(d: )" in the two
            // labels.
            String resp = "", respLTE = "";
            try {
                // Everything except digits and dots is removed before parsing, so "1.5 GB" becomes
                // "1.5", and with day "10" the average is 0.15. A value with no digits becomes
                // empty and Double.parseDouble throws, which also skips the LTE average because it
                // follows in the same block.
                String cInt = cantInt.replaceAll("[^\\d.]", "");
                String cLTE = cantLte.replaceAll("[^\\d.]", "");
                double ci = Double.parseDouble(cInt)/Double.parseDouble(day);
                resp = redondearW(ci);
                double clte = Double.parseDouble(cLTE)/Double.parseDouble(day);
                respLTE = redondearW(clte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            views.setTextViewText(R.id.tvMinMB, PreferenceManager.readUSSDMoneyVozBono(context) + "/" + PreferenceManager.readUSSDMoneyVozDAYB(context));
            views.setTextViewText(R.id.tvSMSMB, PreferenceManager.readUSSDMoneySMSBono(context) + "/" + PreferenceManager.readUSSDMoneySMSDAYB(context));
            views.setTextViewText(R.id.tvDATOB, PreferenceManager.readUSSDMoneyDataBono(context) + "/" + PreferenceManager.readUSSDMoneyDataDAYB(context));
            views.setTextViewText(R.id.tvCorreoM, PreferenceManager.readUSSDBolsaCorreo(context) + "/" + PreferenceManager.readUSSDBolsaCorreoDAY(context).split(" ")[0] + " d.");
            // The national bonus label reuses the internet package's day count rather than a day
            // value of its own.
            views.setTextViewText(R.id.tvCUM, PreferenceManager.readBonoNacional(context) + "/" + day + " d.");
            views.setTextViewText(R.id.tvPaqueteM, cantInt + "/" + day + " d. (d: " + resp + ")");
            views.setTextViewText(R.id.tvLTEM, cantLte + "/" + day + " d. (d: " + respLTE + ")");

            // Writes the network type and current time into the status view before the layout is
            // pushed.
            obtenerTipoSenal(context, views);

            // updateAppWidget replaces the whole layout for this id, so every text and click
            // binding must already be set on views above.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Rounds to two decimals by scaling by 100, rounding half up with Math.round, then scaling
     * back. For example, 1.23456 becomes 123.456, then 123, then "1.23", and 0.125 becomes 12.5,
     * then 13, then "0.13". String.valueOf drops trailing zeros, so 1.5 prints as "1.5".
     */
    private String redondearW(double numero) {
        int decimales = 2;
        long factor = (long) Math.pow(10, decimales);
        numero = numero * factor;
        long tmp = Math.round(numero);
        return String.valueOf((double) tmp / factor);
    }

    /**
     * Shows the text before the first middle dot of Connectivity's network class, or the whole
     * string if there is none. This is followed by the local time in 12-hour hh:mm form with an
     * AM/PM marker.
     */
    private void obtenerTipoSenal(Context context, RemoteViews views) {

        Connectivity cc = new Connectivity();
        CharSequence time = DateFormat.format("hh:mm aa", Calendar.getInstance().getTime());

        String networkClass = cc.getNetworkClass(context);
        String str = networkClass.split("·")[0];

        views.setTextViewText(R.id.tvSignalWiM, str + " " + time.toString());
    }

    /**
     * Builds the broadcast for one tapped view. An option outside 1 to 7 leaves the action unset,
     * and onReceive then matches none of its branches.
     */
    private static PendingIntent buildButtonPendingIntent(Context context, int options, int appWidgetId) {

        Intent intent = new Intent(context, WidgetProviderFullMainTransparent.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // The data URI is built before the action is set, so it encodes only the component and the
        // widget-id extra. That still makes intents for different widget ids unequal under
        // Intent.filterEquals, so request code 0 with FLAG_UPDATE_CURRENT does not collapse them
        // into one PendingIntent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        switch (options) {
            case 1:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_SALDOM");
                break;
            case 2:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANVOZ");
                break;
            case 3:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANSMS");
                break;
            case 4:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_INTERNETM");
                break;
            case 5:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_OPENWIFI");
                break;
            case 6:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_BONOSM");
                break;
            case 7:
                intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_MICUBACEL");
                break;
        }
        // FLAG_IMMUTABLE satisfies the mutability flag newer Android versions require.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping stale ones.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive routes standard widget broadcasts, such as updates, to onUpdate; the
        // custom actions below pass through it and are handled here.
        super.onReceive(context, intent);

        // requireNonNull throws on a broadcast without an action, so every broadcast delivered to
        // this provider must carry one.
        if (Objects.requireNonNull(intent.getAction()).equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_SALDOM")) {
            consultarSaldoPrincipal(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANVOZ")) {
            consultarPlanVoz(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANSMS")) {
            consultarPlanSMS(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_INTERNETM")) {
            consultarInternet(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_OPENWIFI")) {
            openWifi(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_BONOSM")) {
            consultarBonos(context);
        } else if (intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.CONSULTA_MICUBACEL")) {
            // The refresh starts only when Util reports a connection; otherwise a long toast with
            // the no-connection string is shown.
            if (Util.isConected(context)) {
                consultarMiCubacel(context);
            } else Toast.makeText(context, R.string.noConn, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dials the balance code only when CALL_PHONE is granted; otherwise it shows a short denial
     * toast and does nothing else.
     */
    private void consultarSaldoPrincipal(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            // "*222" is the fallback prefix, kept when the stored SIM choice is none of sim1,
            // default or sim2.
            String sim1 = "*222";
            String tn = PreferenceManager.readSIM(context);
            switch (tn) {
                case "sim1":
                case "default":
                    sim1 = PreferenceManager.readSIM1(Objects.requireNonNull(context));
                    break;
                case "sim2":
                    sim1 = PreferenceManager.readSIM2(Objects.requireNonNull(context));
                    break;
            }
            // Uri.encode turns # into %23; an unencoded # would start a URI fragment and be
            // dropped from the dialed number.
            MainSIM.makeCall(Uri.parse("tel:" + sim1 + Uri.encode("#")), context);
        }

    }

    /**
     * Uses the same permission guard as the balance query, but with a fixed code that ignores the
     * stored SIM choice.
     */
    private void consultarPlanVoz(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*869" + Uri.encode("#")), context);
        }

    }

    private void consultarPlanSMS(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*767" + Uri.encode("#")), context);
        }

    }

    private void consultarBonos(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*266" + Uri.encode("#")), context);
        }

    }

    /**
     * Dials the same fixed code as consultarSaldo in WidgetProviderSaldoBolsaNauta.
     */
    private void consultarInternet(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:*222*328" + Uri.encode("#")), context);
        }

    }

    /**
     * Starts a network refresh. It shows a placeholder, reads the stored session data for the
     * current number, and checks that the host answers on a socket. It then runs getMiCubacel on
     * an io thread and handles its result on the main thread.
     */
    @SuppressLint("SetTextI18n")
    private void consultarMiCubacel(Context context) {

        // A fresh RemoteViews holding only the placeholder. partiallyUpdateAppWidget merges it
        // into every instance of this provider without resetting the other views or their click
        // bindings.
        views = new RemoteViews(context.getPackageName(), R.layout.wi_full_main_transparent);
        views.setTextViewText(R.id.tvSignalWiM, "...");
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderFullMainTransparent.class)), views);

        try {

            BDCubacel Pdb = new BDCubacel(context);
            // The preferences file is named by the number from BDCubacel, and all of its entries
            // are handed to MiCubacelData.
            Map<String, String> prefs = (HashMap) context.getSharedPreferences(Pdb.getNumero(), Context.MODE_PRIVATE).getAll();

            // The Single emits whether a socket to the host can be opened with the socket
            // strategy; settings not set here keep the builder's defaults.
            Single<Boolean> check = ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder().host("mi.cubacel.net").strategy(new SocketInternetObservingStrategy()).build());

            check.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isConnected -> {
                // Only a reachable host leads to the data call; an unreachable one ends the flow
                // at this point.
                if (isConnected) {

                    // Failures from the callable reach the error consumer and are written to
                    // DebugLog; the user-facing toast was already posted inside getMiCubacel.
                    getMiCubacel(prefs, context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                        if (aBoolean != null) {
                            processMC(aBoolean, context);
                        }
                    }, throwable -> {
                         new DebugLog(context, "UtiLES", "Error Sync MC", Log.getStackTraceString(throwable));
                    });

                }
            });

        } catch (Exception e) {
            // Only failures during the synchronous setup land here; errors after subscription go
            // to the Rx handlers.
            e.printStackTrace();
        }

    }

    /**
     * Runs the Mi Cubacel call lazily on whichever scheduler subscribes. The Toast inside is
     * posted to the main thread, so it can be shown from any scheduler.
     */
    public Observable<Boolean> getMiCubacel(final Map<String, String> preferences, final Context context) {

        return Observable.fromCallable(() -> {
            try {
                // Storing the instance in the field lets processMC call postProcessing on it after
                // the Observable emits.
                miCubacelData = new MiCubacelData(preferences, context);
                return miCubacelData.callMiCubacel();
            } catch (Exception e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, context.getResources().getString(R.string.erromc) + ' ' +  e.getMessage(), Toast.LENGTH_LONG).show());
                // Rethrowing the wrapped exception turns it into an onError for the subscriber,
                // which logs it.
                throw new Exception(e);
            }
        });

    }

    /**
     * A true result is handed to the MiCubacelData instance created in getMiCubacel. A false
     * result replaces the status text with the bare current time, without the network prefix that
     * onUpdate shows.
     */
    private void processMC(boolean is, Context context) {
        if(is) {
            miCubacelData.postProcessing(false, null, null);
            return;
        }
        CharSequence time = DateFormat.format("hh:mm aa", Calendar.getInstance().getTime());
        // Reuses the views field built in consultarMiCubacel, so only this text changes on every
        // instance.
        views.setTextViewText(R.id.tvSignalWiM, time.toString());
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderFullMainTransparent.class)), views);
    }

    private void irDataSettings(Context context) {
        try{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e){
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.settings.MobileNetworkSettings"));
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void irWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens MainActivity with the boolean extra datawifi set. NEW_TASK is needed to start an
     * activity from a receiver context, and SINGLE_TOP reuses an existing top instance instead of
     * creating another.
     */
    private void openWifi(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("datawifi", true);
        context.startActivity(intent);
    }

}
