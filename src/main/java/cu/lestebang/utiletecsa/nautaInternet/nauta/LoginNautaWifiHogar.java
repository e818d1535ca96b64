/*
 * Logs a user into a captive Wi-Fi portal in one background run, then starts an overlay timer
 * service. doInBackground probes a connectivity-check address until redirects land on the portal
 * login page and copies that page's hidden form fields. It posts them with the credentials; when
 * the final URL differs from the login servlet, it stores logout data and session cookies in
 * shared preferences and queries the remaining time. A rejected login is mapped to one of several
 * known portal messages. onPostExecute treats an empty error as success, starts ChatHeadService
 * with the remaining time if overlay drawing is allowed, and shows a summary or error toast.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer.ChatHeadService;

import j$.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("StaticFieldLeak")
public class LoginNautaWifiHogar extends AsyncTask<Void, Void, Void> {

    /**
     * Static flag shared by all instances: raised in onPreExecute and lowered at the end of
     * onPostExecute, so it stays raised while a login runs.
     */
    private static boolean conectando;
    private final String user;
    private final String password;
    private final Context context;
    /**
     * These three values feed the success toast. usuario is set only from a table cell containing
     * the account marker searched for below.
     */
    private String conectado = "", tiempoDisponible = "", usuario = "";
    /**
     * Starts empty in the constructor, and onPostExecute treats the empty string as success, so
     * each failure path sets a non-empty message.
     */
    private String error;
    private SharedPreferences urlSalirWifi;
    /**
     * Remaining time handed to the overlay service. It is reset to 0:0:0 whenever the time query
     * fails.
     */
    private String availableTime = "0:0:0";

    private String url;


    public LoginNautaWifiHogar(String user, String password, Context context) {
        this.user = user;
        this.password = password;
        this.context = context;
        error = "";
        url = "https://secure.etecsa.net:8443";

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Opened on the main thread before any request, so doInBackground can write the logout
        // data into it. A null context throws here.
        urlSalirWifi = Objects.requireNonNull(context).getSharedPreferences("URLWifiELogout", Context.MODE_PRIVATE);

        Toast.makeText(context, R.string.fragm_nauta_load_dialog, Toast.LENGTH_LONG).show();

        conectando = true;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {

            Document docI = null;
            Connection.Response res = null;
            int code = 0;
            url = "http://clients3.google.com/generate_204";
            // Makes up to five tries of 4 seconds each. A timeout skips to the next try, and the
            // loop stops at the first 200. The check address answers 204 when nothing intercepts
            // it, so a 200 here is the portal login page reached through redirects.
            for (int i = 0; i < 5; i++) {
                try {
                res = Jsoup.connect(url).timeout(4 * 1000)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) " +
                                "AppleWebKit/534.30 (KHTML, like Gecko) " +
                                "Chrome/12.0.742.122 Safari/534.30")
                        .ignoreHttpErrors(true).method(Connection.Method.GET).followRedirects(true)
                        .execute();
                } catch (SocketTimeoutException e) {
                    Log.d("WIFINauta", "OpenCaptivePortal Try");
                    continue;
                }
                docI = res.parse();
                code = res.statusCode();
                if (code == 200) {
                    Log.d("WIFINauta", "OpenCaptivePortal Done");
                    break;
                } else {
                    Log.d("WIFINauta", "OpenCaptivePortal Try");
                }
            }

            // If every try timed out, res is still null, but code stays 0, so the method returns
            // before res is touched.
            if (code != 200) {
                error = "Error, compruebe su conexión";
                return null;
            }

            // Cookies from the login page go with the login post.
            Map<String, String> cookies = res.cookies();

            // Each hidden input of the login form is copied so the post carries the same fields as
            // the page's own form. A missing input yields an empty string.
            String wlanuserip = docI.select("input[name=wlanuserip]").val();
            String wlanacname = docI.select("input[name=wlanacname]").val();
            String wlanmac = docI.select("input[name=wlanmac]").val();
            String firsturl = docI.select("input[name=firsturl]").val();
            String ssid = docI.select("input[name=ssid]").val();
            String usertype = docI.select("input[name=usertype]").val();
            String gotopage = docI.select("input[name=gotopage]").val();
            String successpage = docI.select("input[name=successpage]").val();
            String loggerId = docI.select("input[name=loggerId]").val();
            String lang = docI.select("input[name=lang]").val();
            String csrf = docI.select("input[name=CSRFHW]").val();

            String passwordN = this.password;


            url = "https://secure.etecsa.net:8443//LoginServlet";
            // Redirects are followed so that the final URL reveals the outcome.
            Connection.Response response = Jsoup.connect("https://secure.etecsa.net:8443//LoginServlet").timeout(30 * 1000)
                    .ignoreHttpErrors(true)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) " +
                            "AppleWebKit/534.30 (KHTML, like Gecko) " +
                            "Chrome/12.0.742.122 Safari/534.30")
                    .cookies(cookies).data("wlanuserip", wlanuserip).data("wlanacname", wlanacname)
                    .data("wlanmac", wlanmac).data("firsturl", firsturl).data("ssid", ssid).data("usertype", usertype)
                    .data("gotopage", gotopage).data("successpage", successpage).data("loggerId", loggerId)
                    .data("lang", lang).data("username", user).data("password", passwordN).data("CSRFHW", csrf)
                    .method(Connection.Method.POST).followRedirects(true).execute();
            Document doc = response.parse();

            Map<String, String> cookiesL = response.cookies();

            String url_now = response.url().toString();

            if (response.statusCode() == 200) {

                // Ending on the servlet URL means the portal re-rendered its login page with an
                // error. Any other final URL counts as a successful login.
                if (!url_now.equals("https://secure.etecsa.net:8443//LoginServlet")) {

                    // All span texts on the landing page are joined into the status line of the
                    // success toast.
                    conectado = doc.select("span").text();

                    String docText = doc.outerHtml();
                    // Up to 650 characters from ATTRIBUTE_UUID are split on double quotes, so even
                    // indices are the quoted-value boundaries used below; if the marker is
                    // missing or the 21 pieces used below do not follow it, an error is reported.
                    int pal = docText.indexOf("ATTRIBUTE_UUID");
                    String[] d = pal < 0 ? new String[0]
                            : docText.substring(pal, Math.min(pal + 650, docText.length())).split("\"");
                    if (d.length < 21) {
                        error = context.getString(R.string.actv_portalnauta_loginerror);
                        return null;
                    }


                    // Logout data rebuilt from the quoted values that follow ATTRIBUTE_UUID
                    String res_fin;
                    String id = d[0];
                    // These locals shadow the user and usuario fields. this.user still holds the
                    // login name sent later.
                    String user = d[2];
                    String dominio = d[4];
                    String wlan = d[6];
                    String usuario = d[8];
                    String ssi = d[10];
                    String time = d[12];
                    String time2 = d[14];
                    String finish = d[16];
                    res_fin = d[20] + id + user + dominio + wlan + usuario +
                            ssi + time + time2 + finish + "1";

                    try {

                        // Stored in the preferences opened in onPreExecute under
                        // URLWifiELogout_DATA.
                        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = urlSalirWifi.edit();
                        editor.putString("URLWifiELogout_DATA", res_fin);
                        editor.apply();

                    } catch (NullPointerException n) {
                        n.printStackTrace();
                    }

                    // Each login response cookie is saved under its own name, overwriting any
                    // earlier value with that name.
                    if (!cookiesL.isEmpty()) {
                        SharedPreferences cookiesPref = context.getSharedPreferences("NautaLogoutCookie", Context.MODE_PRIVATE);
                        SharedPreferences.Editor cukiesEditor = cookiesPref.edit();
                        for (String key : cookiesL.keySet()) {
                            cukiesEditor.putString(key, cookiesL.get(key));
                        }
                        cukiesEditor.apply();
                    }

                    // d[0] begins at ATTRIBUTE_UUID, so the text after its first '=' up to the
                    // next '&' is taken as the session id. For example, ATTRIBUTE_UUID=abc&x gives
                    // abc.
                    user = d[0].split("=")[1].split("&")[0];
                    // The remaining-time query sends the post-login cookies and that id. The
                    // logger id gets a '+' and the login name appended.
                    response = Jsoup.connect("https://secure.etecsa.net:8443/EtecsaQueryServlet").timeout(30 * 1000)
                            .ignoreHttpErrors(true)
                            .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) " +
                                    "AppleWebKit/534.30 (KHTML, like Gecko) " +
                                    "Chrome/12.0.742.122 Safari/534.30")
                            .cookies(cookiesL).data("op", "getLeftTime").data("ATTRIBUTE_UUID", user).data("CSRFHW", csrf)
                            .data("wlanuserip", wlanuserip).data("ssid", ssid).data("loggerId", loggerId + "+" + this.user)
                            .data("domain", "").data("username", this.user).data("wlanacname", "")
                            .data("wlanmac", wlanmac)
                            .method(Connection.Method.POST).followRedirects(true).execute();
                    Document docTime = response.parse();
                    if (response.statusCode() == 200) {
                        tiempoDisponible = docTime.text();
                        // A 200 reply whose text contains errorop is still a failure. The method
                        // then returns before reading the account cell.
                        if (!tiempoDisponible.contains("errorop")) {
                            availableTime = tiempoDisponible;
                        } else {
                            availableTime = "0:0:0";
                            error = "Error en la captura del tiempo";
                            return null;
                        }

                    } else {
                        availableTime = "0:0:0";
                        error = "Error en la captura del tiempo";
                        return null;
                    }

                    // Scans every cell, so if several contain the marker, the last one wins.
                    Elements elements = doc.select("td");
                    for (Element element : elements) {
                        if (element.ownText().contains("@nauta")) {
                            this.usuario = element.ownText();
                        }
                    }

                } else {

                    // The page HTML is checked against these messages in order, and the first
                    // match becomes the error. A page matching none gets a generic string
                    // resource.
                    if (doc.toString().contains("El usuario ya está conectado")) {
                        error = "El usuario ya está conectado";


                    } else if (doc.toString().contains("Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo")) {
                        error = "Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo";


                    } else if (doc.toString().contains("Usted ha realizado muchos intentos. Por favor intente más tarde")) {
                        error = "Usted ha realizado muchos intentos. Por favor intente más tarde";

                    } else if (doc.toString().contains("El nombre de usuario o contraseña son incorrectos")) {
                        error = "El nombre de usuario o contraseña son incorrectos";


                    } else if (doc.toString().contains("Entre el nombre de usuario y contraseña correctos")) {
                        error = "Entre el nombre de usuario y contraseña correctos";


                    } else if (doc.toString().contains("Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva")) {
                        error = "Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva";


                    } else {
                        error = context.getString(R.string.cionsaldo);

                    }

                }

            } else {
                // Reached when the final status after redirects is not 200.
                error = "Error, compruebe su conexion";

            }


        } catch (UnknownHostException | SocketTimeoutException e) {
            // Network failures show the login-error text followed by the exception message.
            error = context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

        } catch (IOException e) {
            e.printStackTrace();
            error = context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // An empty error means the login and the time query both succeeded.
        if (error.equals("")) {
            if (context != null) {
                Intent intentService1 = new Intent(context, ChatHeadService.class);
                intentService1.putExtra("extra_msg", availableTime);
                // From API 26, startForegroundService is used; older releases use startService. In
                // both branches the service starts only if the app may draw overlays, otherwise a
                // toast reports the missing permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (!Settings.canDrawOverlays(context)) {
                            Toast.makeText(context, "Permiso no concedido", Toast.LENGTH_LONG).show();
                        } else {
                            Objects.requireNonNull(context).startForegroundService(intentService1);
                        }
                    } catch (java.lang.NullPointerException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (!Settings.canDrawOverlays(context)) {
                            Toast.makeText(context, "Permiso no concedido", Toast.LENGTH_LONG).show();
                        } else {
                            Objects.requireNonNull(context).startService(intentService1);
                        }
                    } catch (java.lang.NullPointerException | NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                }
            }


            Toast.makeText(context, conectado + "\nTiempo disponible: " + tiempoDisponible + "\nUsuario: " + usuario, Toast.LENGTH_LONG).show();

        } else {
            // Certificate-path failures from the TLS handshake get an extra explanatory prefix
            // before the raw message.
            if (error.contains("Trust anchor for certification path not found")) {
                Toast.makeText(context, context.getString(R.string.cert_error) + error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        }

        // Cleared only after the result toast, so the flag spans the whole visible run.
        conectando = false;

    }
}
