/*
 * Large home-screen widget that shows stored account balances and turns taps into queries or a
 * sync. onUpdate builds each instance from values read through PreferenceManager, derives per-day
 * averages for the package and LTE bonus, stamps the network class and time, and wires the views
 * to buildButtonPendingIntent. Taps return as broadcasts to onReceive, which dials a USSD code via
 * MainSIM, opens MainActivity, or starts consultarMiCubacel. That sync path shares the views and
 * miCubacelData fields: consultarMiCubacel sets views and shows "...", getMiCubacel fills
 * miCubacelData on an IO thread, and processMC then uses both, so processMC must run only after
 * that callable.
 */
package cu.lestebang.utiletecsa.widgets3;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WidgetProviderFullMain extends AppWidgetProvider {

    private static final String REFRESH_WIDGET_FULL_ACTION = "REFRESH_WIDGET_FULL_ACTION";
    /**
     * Set inside getMiCubacel's callable and read by processMC after a successful sync; it is null
     * until a sync has started.
     */
    MiCubacelData miCubacelData;
    /**
     * Used only by the sync path: consultarMiCubacel creates it and processMC reuses it for
     * partial updates, while onUpdate works on its own local of the same name.
     */
    RemoteViews views;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        //Main view
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wi_full_main);
            // Several views share one btn code (4 for three views, 6 for six views), so they share
            // one action and one PendingIntent per widget.
            views.setOnClickPendingIntent(R.id.tvMainMoneyM, buildButtonPendingIntent(context, 1, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvMinM, buildButtonPendingIntent(context, 2, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvSMSM, buildButtonPendingIntent(context, 3, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvCorreoM, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvPaqueteM, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvLTED, buildButtonPendingIntent(context, 4, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvWifiApp, buildButtonPendingIntent(context, 5, appWidgetId));

            //Bono
            views.setOnClickPendingIntent(R.id.tvBonusM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvCUM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvLTEM, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvMinMB, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvSMSMB, buildButtonPendingIntent(context, 6, appWidgetId));
            views.setOnClickPendingIntent(R.id.tvDATOB, buildButtonPendingIntent(context, 6, appWidgetId));

            views.setOnClickPendingIntent(R.id.ibWidgetUpdate, buildButtonPendingIntent(context, 7, appWidgetId));

            // The texts below come from values PreferenceManager returns; nothing is queried over
            // the network here.
            views.setTextViewText(R.id.tvCubacelLine, "Cubacel · " + PreferenceManager.readMiNumero(context));

            views.setTextViewText(R.id.tvWifiApp, PreferenceManager.readSaldoNauta(context));

            String balanceUSSD = PreferenceManager.readUSSDMoneyMain(context);
            views.setTextViewText(R.id.tvMainMoneyM, balanceUSSD);
            views.setTextViewText(R.id.tvLTED, PreferenceManager.readUSSDDiarioLTE(context));

            String bono = PreferenceManager.readBono(context);
            // An empty stored bonus shows as "0", e.g. "0/5 d." when the stored day count is "5".
            if (bono.equals("")) {
                bono = "0";
            }
            views.setTextViewText(R.id.tvBonusM, bono + "/" + PreferenceManager.readBonoDayR(context) + " d.");
            // split(" ")[0] keeps the first word, so stored values such as "120 min" and "30 días"
            // render as "120/30 d."; an empty string yields an empty first word.
            views.setTextViewText(R.id.tvMinM, PreferenceManager.readUSSDMoneyVoz(Objects.requireNonNull(context)).split(" ")[0] + "/" + PreferenceManager.readUSSDMoneyVozDAY(Objects.requireNonNull(context)).split(" ")[0] + " d.");
            views.setTextViewText(R.id.tvSMSM, PreferenceManager.readUSSDMoneySMS(Objects.requireNonNull(context)).split(" ")[0] + "/" + PreferenceManager.readUSSDMoneySMSDAY(Objects.requireNonNull(context)).split(" ")[0] + " d.");

            String paq = PreferenceManager.readUSSDPaqueteInternet(context);
            // Trimmed before splitting so a leading space does not make the first word empty; the
            // result feeds both averages and the labels below.
            String paqDay = PreferenceManager.readUSSDPaqueteInternetDAY(context).trim().split(" ")[0];
            // Removes the "LTE" label so only the amount and unit remain for parsing, e.g. "2 GB
            // LTE" becomes "2 GB".
            String bonus = PreferenceManager.readBonoLTE(context).replace("LTE", "").trim();

            // Stay empty when the division below throws, leaving "(d: )" in the labels.
            String paqDaily = "";
            String bonusDaily = "";

            views.setTextViewText(R.id.tvMinMB, PreferenceManager.readUSSDMoneyVozBono(context) + "/" + PreferenceManager.readUSSDMoneyVozDAYB(context));
            views.setTextViewText(R.id.tvSMSMB, PreferenceManager.readUSSDMoneySMSBono(context) + "/" + PreferenceManager.readUSSDMoneySMSDAYB(context));
            views.setTextViewText(R.id.tvDATOB, PreferenceManager.readUSSDMoneyDataBono(context) + "/" + PreferenceManager.readUSSDMoneyDataDAYB(context));

            try {
                // Every character other than digits and dots is stripped before parsing: "1.5 GB"
                // over a day count of "30" gives 0.05, shown as "0.05". An empty or unparseable
                // value throws and is caught below; if only the bonus fails, paqDaily keeps its
                // value.
                paqDaily = redondearW(Double.parseDouble(paq.replaceAll("[^\\d.]", "")) / Double.parseDouble(paqDay));
                bonusDaily = redondearW(Double.parseDouble(bonus.replaceAll("[^\\d.]", "")) / Double.parseDouble(paqDay));
            } catch (Exception e) {
                e.printStackTrace();
            }
            views.setTextViewText(R.id.tvCorreoM, PreferenceManager.readUSSDBolsaCorreo(context) + "/" + PreferenceManager.readUSSDBolsaCorreoDAY(context).split(" ")[0] + " d.");
            views.setTextViewText(R.id.tvCUM, PreferenceManager.readBonoNacional(context) + "/" + paqDay + " d.");
            views.setTextViewText(R.id.tvPaqueteM, paq + "/" + paqDay + " d. (d: " + paqDaily + ")");
            views.setTextViewText(R.id.tvLTEM, bonus + "/" + paqDay + " d. (d: " + bonusDaily + ")");

            obtenerTipoSenal(context, views);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);


        }
    }

    // Rounds to two decimal places
    private String redondearW(final double value) {
        final int decimalPlace = 2;
        double factor = (long) Math.pow(10, decimalPlace);
        // Rounding value times 100 to a long and dividing by 100.0 keeps two places: 0.04666
        // becomes 4.666, then 5, then 0.05; String.valueOf prints the double's shortest form, so 2
        // shows as "2.0".
        return String.valueOf(Math.round(value * factor) / factor);
    }

    /**
     * Keeps only the text before the first "·" of the network class and appends a 12-hour time
     * with AM/PM marker, e.g. a value "4G · LTE" at 14:05 becomes "4G  02:05 PM".
     */
    private void obtenerTipoSenal(Context context, RemoteViews view) {
        Connectivity connectivity = new Connectivity();
        Calendar calendar = Calendar.getInstance();
        CharSequence timestamp = DateFormat.format("hh:mm aa", calendar.getTime());
        view.setTextViewText(R.id.tvSignalWiM, connectivity.getNetworkClass(context).split("·")[0] + " " + timestamp.toString());
    }

    /**
     * btn 1 to 7 selects one of seven actions; any other value leaves the intent with no action.
     */
    private static PendingIntent buildButtonPendingIntent(Context context, int btn, int appWidgetId) {

        // Build and return a pending intent to update the button click on our widget
        Intent intent = new Intent(context, WidgetProviderFullMain.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Set before the action, so the URI carries only the component and widget id; instances
        // differ by data and buttons by action.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        if (btn == 1) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_SALDOM");
        } else if (btn == 2) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANVOZ");

        } else if (btn == 3) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_PLANSMS");

        } else if (btn == 4) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_INTERNETM");

        } else if (btn == 5) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_OPENWIFI");

        } else if (btn == 6) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_BONOSM");

        } else if (btn == 7) {
            intent.setAction("cu.lestebang.utiletecsa.intent.action.CONSULTA_MICUBACEL");

        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Delivers standard widget broadcasts, such as updates, to onUpdate.
        super.onReceive(context, intent);

        // this part here will make the button respond to the clicks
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
            // The sync is skipped with a toast when Util.isConected reports no connection, before
            // any check of the host.
            if (Util.isConected(context)) {
                consultarMiCubacel(context);

            } else {
                Toast.makeText(context, R.string.noConn, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * "sim1" or "default" use the code from readSIM1, "sim2" the one from readSIM2, and any other
     * value falls back to "*222", so "tel:*222%23" is dialed in that case.
     */
    private void consultarSaldoPrincipal(Context mContext) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }

        String sim = PreferenceManager.readSIM(mContext);
        String simC;
        switch (sim) {
            case "sim1":
            case "default":
                simC = PreferenceManager.readSIM1(Objects.requireNonNull(mContext));
                break;
            case "sim2":
                simC = PreferenceManager.readSIM2(Objects.requireNonNull(mContext));
                break;
            default:
                simC = "*222";

        }


        String textoUSSD = "tel:" + simC + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), mContext);
    }

    private void consultarPlanVoz(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*869" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }

    private void consultarPlanSMS(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*767" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }

    private void consultarBonos(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*266" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }


    private void consultarInternet(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
            return;
        }
        String textoUSSD = "tel:" + "*222*328" + Uri.encode("#");
        MainSIM.makeCall(Uri.parse(textoUSSD), context);
    }

    /**
     * Called on the main thread from onReceive; the host reachability check and the fetch both run
     * on Schedulers.io and report back on the main thread.
     */
    private void consultarMiCubacel(Context context) {
        // A fresh layout is pushed with "..." as the sync indicator; it is applied as a partial
        // update to every instance of this provider.
        views = new RemoteViews(context.getPackageName(), R.layout.wi_full_main);
        views.setTextViewText(R.id.tvSignalWiM, "...");
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderFullMain.class)), views);
        try {
            BDCubacel myDataBase = new BDCubacel(context);
            // The preference file is named after the number from BDCubacel; getAll returns all its
            // entries, which are handed to getMiCubacel.
            SharedPreferences datos = context.getSharedPreferences(myDataBase.getNumero(), Context.MODE_PRIVATE);
            Map<String, ?> prefsMap = datos.getAll();

            // Reachability is tested by opening a socket to mi.cubacel.net rather than relying
            // only on device connectivity, which Util.isConected already checked.
            InternetObservingSettings settings = InternetObservingSettings.builder()
                    .host("mi.cubacel.net")
                    .strategy(new SocketInternetObservingStrategy())
                    .build();
            ReactiveNetwork.checkInternetConnectivity(settings)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isConnected -> {
                        //Check if have connection to the platform and then get data
                        if (isConnected) {

                            getMiCubacel((HashMap<String, String>) prefsMap, context)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        //Process response
                                        if (result != null) {
                                            processMC(result, context);
                                        }
                                    }, throwable ->
                                            new DebugLog(context, "UtiLES", "Error Sync MC", Log.getStackTraceString(throwable)));

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the blocking callMiCubacel in a cold Observable so it runs on the scheduler the
     * subscriber picks; each subscription builds a new MiCubacelData and stores it in the field.
     */
    public Observable<Boolean> getMiCubacel(Map<String, String> prefsMap, Context context) {
        return Observable.fromCallable(() -> {
            boolean res = false;
            try {
                miCubacelData = new MiCubacelData(prefsMap, context);
                res = miCubacelData.callMiCubacel();
            } catch (Exception e) {
                // The callable runs off the main thread, so the toast is posted to the main
                // looper; the exception is then rethrown so the subscriber's error handler logs
                // it.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.erromc) + " " + e.getMessage(), Toast.LENGTH_LONG).show());
                throw new Exception(e);
            }
            return res;
        });
    }

    /**
     * true hands off to miCubacelData.postProcessing; false only replaces the "..." with the
     * current time on every instance, reusing the views set by consultarMiCubacel.
     */
    private void processMC(boolean result, Context context) {
        if (result) {
            miCubacelData.postProcessing(false, null, null);
        } else {
            //Update Sync Time
            Calendar calendar = Calendar.getInstance();
            CharSequence timestamp = DateFormat.format("hh:mm aa", calendar.getTime());
            views.setTextViewText(R.id.tvSignalWiM, timestamp.toString());
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderFullMain.class)), views);
        }
    }

    /**
     * Tries the Settings app's data-usage screen; if starting it throws a RuntimeException, such
     * as ActivityNotFoundException when that component is absent, it falls back to the phone app's
     * mobile network settings, whose failure is not caught.
     */
    private void irDataSettings(Context mContext) {
        try {
            Intent intentSettings = new Intent();
            intentSettings.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity"));
            intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentSettings);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Intent intentSettings = new Intent();
            intentSettings.setComponent(new ComponentName(
                    "com.android.phone",
                    "com.android.phone.settings.MobileNetworkSettings"));
            intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentSettings);
        }
    }

    /**
     * NEW_TASK is needed because the context is not an activity.
     */
    private void irWifiSettings(Context mContext) {
        Intent intentSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intentSettings);
    }

    /**
     * SINGLE_TOP lets a MainActivity already at the top of the task receive the "datawifi" extra
     * through onNewIntent instead of a second copy being created.
     */
    private void openWifi(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("datawifi", true);
        mContext.startActivity(intent);
    }


}
