/*
 * Ends the portal Wi-Fi session using the session parameters and cookies stored in shared
 * preferences. It then checks whether the internet is still reachable and retries while it is, up
 * to five attempts in total. As an AsyncTask, onPreExecute loads the preferences, doInBackground
 * sends the request and records its outcome text in error, and onPostExecute runs the connectivity
 * check on the main thread. logoutOnThisThread makes the same request on the calling thread and
 * posts that check to the main looper. Only the attempt that stops retrying reports the outcome,
 * clears the stored session on success, optionally turns Wi-Fi off, stops the bubble timer service
 * and cancels the two remaining-time alarms.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer.ChatHeadService;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LogoutNautaWifiHogar extends AsyncTask<Void, Void, Void> {
    private final Context context;
    /**
     * Assigned in onPreExecute or logoutOnThisThread; it must be set before doInBackground reads
     * it, and onPostExecute writes through it too.
     */
    private SharedPreferences urlSalirWifi;

    /**
     * Outcome text written on the background thread and read in onPostExecute. Only the exact text
     * "Desconectado correctamente" counts as success. When the response has none of the markers,
     * it keeps its earlier value, which is empty on a first attempt.
     */
    private String error = "";
    /*Número de intentos de cierre realizados; se reintenta mientras siga habiendo internet*/
    private int contadorDeCierres = 0;

    public LogoutNautaWifiHogar(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Retries copy the counter before executing, so only the first attempt shows the "closing"
        // toast.
        if (contadorDeCierres == 0) {
            Toast.makeText(context, R.string.CloseSes, Toast.LENGTH_LONG).show();
        }
        urlSalirWifi = Objects.requireNonNull(context).getSharedPreferences("URLWifiELogout", Context.MODE_PRIVATE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // "0" is the sentinel for "no stored session"; it is also what a successful logout
            // writes back.
            String URL_LOGOUT = urlSalirWifi.getString("URLWifiELogout_DATA", "0");
            if (!Objects.requireNonNull(URL_LOGOUT).equals("0")) {
                SharedPreferences autenticionLogoutCookie = context.getSharedPreferences("NautaLogoutCookie", Context.MODE_PRIVATE);
                // Every entry in the cookie preferences file is sent as a request cookie.
                Map<String, String> cookiesR = (HashMap<String, String>) autenticionLogoutCookie.getAll();
                //URL_LOGOUT guarda los parámetros de la sesión como clave=valor separados por &
                Connection.Response res0 = Jsoup.connect("https://secure.etecsa.net:8443/LogoutServlet").timeout(120000).userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").cookies(cookiesR).data("ATTRIBUTE_UUID", URL_LOGOUT.split("&")[0].split("=")[1]).data("CSRFHW", URL_LOGOUT.split("&")[1].split("=")[1]).data("wlanuserip", URL_LOGOUT.split("&")[2].split("=")[1]).data("ssid", "").data("loggerId", URL_LOGOUT.split("&")[4].split("=")[1]).data("domain", "").data("username", URL_LOGOUT.split("&")[6].split("=")[1]).data("wlanacname", "").data("wlanmac", "").data("remove", "1").method(Connection.Method.GET).followRedirects(true).execute();
                Document response4 = res0.parse();
                int status = res0.statusCode();
                String response = response4.text();
                // Markers are tested in order, so any body containing "ERROR" takes that branch
                // before the callback markers are checked. For example, a body with only
                // "logoutcallback('SUCCESS');" yields the success text.
                if (status == 200) {
                    if (response.contains("REMOVE_AUTHINFO_SUCCESS")) {
                        error = "Desconectado correctamente";
                    } else if (response.contains("ERROR")) {
                        error = "???logout_result.removecookie.fail???";
                    } else if (response.contains("logoutcallback('FAILURE');")) {
                        error = "Error de desconexion";
                    } else if (response.contains("logoutcallback('SUCCESS');")) {
                        error = "Desconectado correctamente";
                    }
                } else {
                    error = "Error de desconexion";
                }
            } else {
                // With no stored session, the portal is never contacted and the attempt counts as
                // a failure.
                error = "Error de desconexion";
            }
        } catch (UnknownHostException | SocketTimeoutException e) {
            // The exception message is appended directly to the localized login-error prefix.
            error = context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
        } catch (IOException ex) {
            ex.printStackTrace();
            error = context.getString(R.string.actv_portalnauta_loginerror) + ex.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Incremented before the check, so the first attempt leaves 1 and the fifth leaves 5,
        // which ends the retries.
        contadorDeCierres++;
        try {
            // If the internet is still reachable, the logout has not taken effect yet. The check
            // runs on an IO thread and its result is delivered on the main thread, because the
            // handler shows toasts.
            ReactiveNetwork.checkInternetConnectivity()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isConnectedToInternet -> {
                        // Trace: attempts finish with counters 1 to 4 and each starts a new task
                        // while connected; the fifth reaches 5 and falls through to the report and
                        // cleanup. The report therefore reflects the last attempt's error.
                        if (isConnectedToInternet && contadorDeCierres < 5) {
                            LogoutNautaWifiHogar reintento = new LogoutNautaWifiHogar(context);
                            // Set before executeOnExecutor so the new task's onPreExecute sees a
                            // nonzero count.
                            reintento.contadorDeCierres = contadorDeCierres;
                            reintento.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // Only the exact "Desconectado correctamente" text counts as success;
                            // the other success marker, REMOVE_AUTHINFO_SUCCESS, is stored as
                            // that same text.
                            if (error.equals("Desconectado correctamente")) {
                                Toast.makeText(context, R.string.frm_nau_timer_go_closed, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor edit = urlSalirWifi.edit();
                                // Resetting to "0" makes any later logout take the no-session
                                // branch until a new login stores parameters.
                                edit.putString("URLWifiELogout_DATA", "0");
                                edit.apply();
                            } else {
                                // The error text is appended with no separator.
                                Toast.makeText(context, "Desconexión fallida, hágalo manual" + error, Toast.LENGTH_LONG).show();
                            }
                            //Apago la wifi en caso de que este habilitado en settings hacerlo
                            try {
                                // User setting that decides whether Wi-Fi is switched off after
                                // logout.
                                boolean valor = PreferenceManager.readWifiNauta(Objects.requireNonNull(context));
                                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                if (valor && wm.isWifiEnabled()) {
                                    // On API 29 and later the call is not made, so Wi-Fi stays on
                                    // even when the setting is enabled.
                                    if (Build.VERSION.SDK_INT < 29) {
                                        wm.setWifiEnabled(false);
                                    }
                                }
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                            // Stops the floating timer bubble only if it is found among running
                            // services.
                            if (isServiceTimeRuning()) {
                                Objects.requireNonNull(context).stopService(new Intent(context, ChatHeadService.class));
                            }
                            try {
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Intent intentAR = new Intent(context, AlarmReceiverRemainTime.class);
                                // PendingIntents match by receiver class and request code. These
                                // must equal the values used to schedule the alarms, as
                                // TimerRemaingFragment does, or cancel would not find them.
                                PendingIntent pi = PendingIntent.getBroadcast(context, 782018, intentAR, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                if (am != null) {
                                    am.cancel(pi);
                                }
                                Intent intentAR2 = new Intent(context, AlarmReceiverRemainTimeAlertEnd.class);
                                PendingIntent pi2 = PendingIntent.getBroadcast(context, 782019, intentAR2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                if (am != null) {
                                    am.cancel(pi2);
                                }
                                // The stored remaining time is kept when the "always" option is on
                                // and otherwise reset to zero.
                                if (!PreferenceManager.readAlwaysNauta(context)) {
                                    PreferenceManager.saveTiempoRestante(context, "0:0:0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached if subscribing to the connectivity check throws; in that case neither
            // retries nor cleanup run.
            e.printStackTrace();
            try {
                Toast.makeText(context, "Cierre con dificultad, apague la WIFI", Toast.LENGTH_LONG).show();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * The tile's logout (LogoutNautaWifiHogarRx): the same request on the calling thread, then the
     * same check, retries and cleanup on the main thread. True when the portal confirmed it.
     */
    public boolean logoutOnThisThread() {
        // onPreExecute is not called on this path, so the preferences are loaded here and no
        // "closing" toast appears.
        urlSalirWifi = Objects.requireNonNull(context).getSharedPreferences("URLWifiELogout", Context.MODE_PRIVATE);
        doInBackground();
        // Posted because the follow-up shows toasts and starts tasks, which need the main thread.
        new Handler(Looper.getMainLooper()).post(() -> onPostExecute(null));
        // Reflects only this first attempt; any retries started by the posted check finish later.
        return error.equals("Desconectado correctamente");
    }

    /**
     * Decides by comparing each running service's class name with the bubble timer service's fully
     * qualified name.
     */
    private boolean isServiceTimeRuning() {
        try {
            ActivityManager manager = (ActivityManager) Objects.requireNonNull(context).getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : Objects.requireNonNull(manager).getRunningServices(Integer.MAX_VALUE)) {
                if ("cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer.ChatHeadService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return false;
    }
}
