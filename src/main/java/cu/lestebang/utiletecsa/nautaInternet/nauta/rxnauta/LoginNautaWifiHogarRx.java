/*
 * Logs a user into a Wi-Fi captive portal by scraping and replaying its HTML login form, then asks
 * the portal for the remaining session time and hands it to ChatHeadService. The single public
 * method runs the chain in a fixed order: a probe GET that must land on a page answering 200, a
 * form POST carrying that page's hidden fields plus the credentials, extraction of a session
 * attribute and a logout address from the result page, and a time query that uses the post-login
 * cookies. Failures are reported through the error field, whose emptiness decides whether the
 * service is started. The logout address and the cookies are saved in two SharedPreferences files.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta.rxnauta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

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

/**
 * callLoginRx makes blocking network calls, which Android rejects on the main thread, so callers
 * must invoke it from a background thread.
 */
public class LoginNautaWifiHogarRx {
//Declaración de atributos
    private static boolean conectando;
    /**
     * error is reset to empty at the start of each call and stays empty only when every step
     * succeeds; any non-empty value makes callLoginRx skip the service and return false.
     */
    private String user, password, error;
    private String conectado = "";
    private String tiempoDisponible = "";
    private String usuario = "";
    /**
     * Starts as 0:0:0 and is set back to that when the time query fails; on success it holds the
     * raw text of the time response, which becomes the service's extra_msg.
     */
    private String tiempoAvailable = "0:0:0";
    private String url;
    /**
     * Points at the URLWifiELogout preferences file; inside callLoginRx a local String with the
     * same name hides it, so the save step reaches it through this.
     */
    private SharedPreferences urlSalirWifi;
    private Context context;
    /**
     * Conecta el usuario al portal cautivo de internet
     */
    public boolean callLoginRx(String user, String password, Context context) {
        this.user = user;
        this.password = password;
        this.context =context;
        error = "";
        url = "https://secure.etecsa.net:8443";
        // A null context throws NullPointerException here, before any network work, and nothing in
        // the method catches it.
        urlSalirWifi = Objects.requireNonNull(context).getSharedPreferences("URLWifiELogout", Context.MODE_PRIVATE);
        conectando = true;
        try {
            url = "http://clients3.google.com/generate_204";//Se usa para llegar al portal cautivo

            Document iniDoc = null;
            Connection.Response res = null;
            Map<String, String> cookiesIni = null;
            int codigoJsoup = 0;
            String html;
            // Up to five probe attempts with a 4-second timeout each; only a
            // SocketTimeoutException is retried, while any other I/O failure leaves the loop for
            // the outer IOException handler.
            for (int intentosJoup = 0; intentosJoup < 5; intentosJoup++) {//Se intenta 5 veces

                try {
                res = Jsoup.connect(url)
                        .timeout(4000)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .ignoreHttpErrors(true)
                        .method(Connection.Method.GET)
                        .followRedirects(true)
                        .execute();
                } catch (SocketTimeoutException e) {
                    Log.d("WIFINauta", "OpenCaptivePortal Try");
                    continue;
                }
                // Because HTTP errors are ignored, non-200 answers are parsed too, but the
                // document and cookies used later come from the first 200 answer, since the loop
                // stops there.
                iniDoc = res.parse();
                cookiesIni = res.cookies();
                codigoJsoup = res.statusCode();
                if (codigoJsoup == 200) {
                    Log.d("WIFINauta", "OpenCaptivePortal Done");
                    break;
                } else {
                    Log.d("WIFINauta", "OpenCaptivePortal Try");
                }

            }
            // Covers both five timeouts, where the status is still 0, and five non-200 answers
            // such as a 204 from the probe.
            if (codigoJsoup != 200) {
                error = "Error, compruebe su conexión";
                return false;
            }
//Guardamos los datos de la primera conexión
            String wlanuserip = iniDoc.select("input[name=wlanuserip]").val();
            String wlanacname = iniDoc.select("input[name=wlanacname]").val();
            String wlanmac = iniDoc.select("input[name=wlanmac]").val();
            String firsturl = iniDoc.select("input[name=firsturl]").val();
            String ssid = iniDoc.select("input[name=ssid]").val();
            String usertype = iniDoc.select("input[name=usertype]").val();
            String gotopage = iniDoc.select("input[name=gotopage]").val();
            String successpage = iniDoc.select("input[name=successpage]").val();
            String loggerId = iniDoc.select("input[name=loggerId]").val();
            String lang = iniDoc.select("input[name=lang]").val();
            String CSRFHW = iniDoc.select("input[name=CSRFHW]").val();
//La contraseña se envía tal cual
            String passwordCodificada = password;
//Ponemos la url post
            url = "https://secure.etecsa.net:8443//LoginServlet";

//Hacemos la petición
            res = Jsoup.connect("https://secure.etecsa.net:8443//LoginServlet")
                    .timeout(30000)
                    .ignoreHttpErrors(true)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .cookies(cookiesIni)
                    .data("wlanuserip", wlanuserip)
                    .data("wlanacname", wlanacname)
                    .data("wlanmac", wlanmac)
                    .data("firsturl", firsturl)
                    .data("ssid", ssid)
                    .data("usertype", usertype)
                    .data("gotopage", gotopage)
                    .data("successpage", successpage)
                    .data("loggerId", loggerId)
                    .data("lang", lang)
                    .data("username", user)
                    .data("password", passwordCodificada)
                    .data("CSRFHW", CSRFHW)
                    .method(Connection.Method.POST)
                    .followRedirects(true)
                    .execute();
            // The document and cookies come from the final response after redirects; these
            // cookies, not the probe's, go with the later time query.
            Document loginDoc = res.parse();
            Map<String, String> cookies = res.cookies();

            // The address after redirects is what tells success from failure below.
            String urleTecsaUserPortal = res.url().toString();
            codigoJsoup = res.statusCode();
            if (codigoJsoup != 200) {
                error = "Error, compruebe su conexion";
                return false;
            }
            // Ending on the servlet address means no redirect to a result page happened, so the
            // page is checked against known messages in order; the first match becomes the error,
            // and anything else falls back to the cionsaldo string resource.
            if (urleTecsaUserPortal.equals("https://secure.etecsa.net:8443//LoginServlet")) {

//Comprobar error de autentificación
                if (loginDoc.toString().contains("El usuario ya est\u00E1 conectado")) {
                    error = "El usuario ya est\u00E1 conectado";
                } else if (loginDoc.toString().contains("Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo")) {
                    error = "Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo";
                } else if (loginDoc.toString().contains("Usted ha realizado muchos intentos. Por favor intente m\u00E1s tarde")) {
                    error = "Usted ha realizado muchos intentos. Por favor intente m\u00E1s tarde";
                } else if (loginDoc.toString().contains("El nombre de usuario o contrase\u00F1a son incorrectos")) {
                    error = "El nombre de usuario o contrase\u00F1a son incorrectos";
                } else if (loginDoc.toString().contains("Entre el nombre de usuario y contrase\u00F1a correctos")) {
                    error = "Entre el nombre de usuario y contrase\u00F1a correctos";
                } else if (loginDoc.toString().contains("Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva")) {
                    error = "Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva";
                } else {
                    error = this.context.getString(R.string.cionsaldo);
                }
                return false;
            }

//Conectado
            conectado = loginDoc.select("span").text();
            html = loginDoc.outerHtml();

            // The cut text is split on double quotes, so even indices hold the stretches outside
            // quotes and odd ones the quoted values: a piece like ATTRIBUTE_UUID=x&a="q" rest
            // splits into ATTRIBUTE_UUID=x&a=, q and rest.
            int posicionSalida = html.indexOf("ATTRIBUTE_UUID");
            // Takes up to 650 characters from the ATTRIBUTE_UUID match; if the marker is absent,
            // indexOf gives -1 and substring throws, and too few quoted pieces after it make the
            // indexing below throw; both end as a login error.
            String sub = html.substring(posicionSalida, Math.min(posicionSalida + 650, html.length()));
            String[] parteSalida = sub.split("\"");
            // The saved logout address puts piece 20 first, then the even pieces 0 to 16 in order,
            // then a trailing 1; with fewer than 21 pieces the index throws and is caught as a
            // login error.
            String urlSalirWifi = sub.split("\"")[20] +
                    sub.split("\"")[0] +
                    sub.split("\"")[2] +
                    sub.split("\"")[4] +
                    sub.split("\"")[6] +
                    sub.split("\"")[8] +
                    sub.split("\"")[10] +
                    sub.split("\"")[12] +
                    sub.split("\"")[14] +
                    sub.split("\"")[16] +
                    "1";
            try {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                SharedPreferences.Editor localDataSalirWifi = this.urlSalirWifi.edit();
                localDataSalirWifi.putString("URLWifiELogout_DATA", urlSalirWifi);
                localDataSalirWifi.apply();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
//Guardamos los datos de la cookie
            if (!cookies.isEmpty()) {
                SharedPreferences   cookielogout = this.context.getSharedPreferences("NautaLogoutCookie", Context.MODE_PRIVATE);
                SharedPreferences.Editor cookieslogout = cookielogout.edit();
                for (String key : cookies.keySet())
                    cookieslogout.putString(key, cookies.get(key));

                cookieslogout.apply();

            }
//Pedimos tiempo restante
/*Hay que extraer el atributo del uuid */
            String atributoUUID = parteSalida[0].split("=")[1].split("&")[0];
            // The time query reuses the form's CSRFHW, wlanuserip, ssid and wlanmac together with
            // the login cookies; loggerId is sent as the page value joined to the user by a plus
            // sign, and domain and wlanacname are sent empty.
            res = Jsoup.connect("https://secure.etecsa.net:8443/EtecsaQueryServlet")
                    .timeout(30000)
                    .ignoreHttpErrors(true)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .cookies(cookies)
                    .data("op", "getLeftTime")
                    .data("ATTRIBUTE_UUID", atributoUUID)
                    .data("CSRFHW", CSRFHW)
                    .data("wlanuserip", wlanuserip)
                    .data("ssid", ssid)
                    .data("loggerId", loggerId + "+" + user)
                    .data("domain", "")
                    .data("username", user)
                    .data("wlanacname", "")
                    .data("wlanmac", wlanmac)//Esto es igual a wlanmac

                    .method(Connection.Method.POST)
                    .followRedirects(true)
                    .execute();
            Document EtecsaQuery = res.parse();


            // Either failure of this query sets error, so the method returns false even though the
            // login POST already succeeded.
            if (res.statusCode() != 200) {
                tiempoAvailable = "0:0:0";
                error = "Error en la captura del tiempo";
            } else {
                tiempoDisponible = EtecsaQuery.text();
                if (tiempoDisponible.contains("errorop")) {
                    tiempoAvailable = "0:0:0";
                    error = "Error en la captura del tiempo";
                } else {

                    tiempoAvailable = tiempoDisponible;
                    // Scans the login page's table cells; when several own-text values contain
                    // @nauta, the last one is kept.
                    Elements filas = loginDoc.select("td");

                    for (Element titulos : filas) {
                        if (titulos.ownText().contains("@nauta")) {
                            usuario = titulos.ownText();
                        }
                    }
                }
            }


        } catch (UnknownHostException | SocketTimeoutException e) {//Captura el error por no conectarse al portal cautivo o no internet
            // For network-level failures, the exception message is appended to the localized error
            // prefix.
            error = this.context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

        } catch (IOException e) {
            // Also catches non-timeout failures from the probe loop and any parse failure.
            e.printStackTrace();
            error = this.context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

        } catch (IndexOutOfBoundsException e) {
            // Catches both array and string index failures from scraping the success page, so a
            // page without the expected marker or pieces ends as a reported error.
            e.printStackTrace();
            error = this.context.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

        }


//                    Usamos el mensaje de error y si no tenemos error el string sera vacio logueamos y mostramos mensaje de conexion realizada.
        if (error.equals("")) {
            if (this.context != null) {
                Intent intent = new Intent(this.context, ChatHeadService.class);
                String msg = tiempoAvailable;
                intent.putExtra("extra_msg", msg);
                // From API 26, startForegroundService is used to start the service; in both
                // branches the call first requires overlay permission and returns false without
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if(!Settings.canDrawOverlays(this.context)) {
                            return false;
                        }
                        Objects.requireNonNull(this.context).startForegroundService(intent);
                        // The method returns true only here or in the matching line below, once
                        // the service start has been requested.
                        return true;
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }else{
                    try {
                         // Settings.canDrawOverlays exists only from API 23, so on older devices
                         // this throws NoSuchMethodError; the catch below absorbs it and the
                         // method ends with false.
                         if(!Settings.canDrawOverlays(this.context)) {
                             return false;
                         }
                         Objects.requireNonNull(this.context).startService(intent);
                         return true;
                    } catch (NullPointerException | NoSuchMethodError ne) {
                        ne.printStackTrace();
                    }
                }
            }
            // Reached only when error is empty but no true was returned; on every other path the
            // static flag keeps its value.
            conectando = false;
        }
        // Every failure, including a login that worked but could not start the service, ends with
        // false; the reason, if any, stays in the private error field.
        return false;
    }
}
