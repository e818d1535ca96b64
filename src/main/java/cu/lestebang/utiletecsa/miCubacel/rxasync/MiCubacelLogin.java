/*
 * Logs a user into a web self-service portal over HTTPS with jsoup, using a socket factory from
 * TLSSocketFactory. callLoginMC first GETs the welcome login page to get session cookies, then
 * resolveImg fetches an image with those cookies, then the credentials are POSTed with the same
 * cookies. Non-empty cookies from the POST are saved to SharedPreferences named after the user and
 * returned. Failures are not thrown but recorded as messages in error1 and the static errorOP, and
 * the document field is overwritten by each request.
 */
package cu.lestebang.utiletecsa.miCubacel.rxasync;

import android.content.Context;
import android.content.SharedPreferences;

import cu.lestebang.utiletecsa.miCubacel.TLSSocketFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MiCubacelLogin {

    /**
     * Static, so it holds the last message set by any instance; it is never cleared here, so an
     * earlier failure's text remains after a later success.
     */
    public static String errorOP = "";
    private final Context context;
    private final String alias;
    private final String usuario;
    private final String contrasena;
    private String error1;
    private Document document;

    public MiCubacelLogin(String alias, String usuario, String contrasena, Context context) {
        this.alias = alias;
        this.usuario = usuario;
        this.contrasena = contrasena;
        this.context = context;
    }

    /**
     * Returns null if the welcome page can't be read or the POST returns no cookies. On a network
     * error during the second stage it returns the welcome-page cookies instead, so a non-null
     * result alone doesn't prove the login worked.
     */
    public Map<String, String> callLoginMC() {

        SSLSocketFactory sslSocketFactory;

        Map<String, String> mapMC = null;

        TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
        sslSocketFactory = tlsSocketFactory.sslSocketFactory();

        boolean welcomePageRead;
        try {
            Connection.Response response = Jsoup.connect("https://mi.cubacel.net:8443/login/jsp/welcome-login.jsp?language=es")
                    .userAgent("Mozilla/5.0 (Linux; Android 10; VOG-L29) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Mobile Safari/537.36 OPR/61.2.3076.56749")
                    .sslSocketFactory(sslSocketFactory)
                    .referrer("https://mi.cubacel.net/primary/offers?request-language=es")
                    .timeout(30 * 1000)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute();

            // These welcome-page cookies are the session the later image request and POST reuse.
            document = response.parse();
            mapMC = response.cookies();
            welcomePageRead = true;
        } catch (IOException e) {
            error1 = e.getMessage();
            errorOP = e.getMessage();
            welcomePageRead = false;
        }

        if (!welcomePageRead) {
            // mapMC is still null here, since the assignment before the failed request never ran.
            return mapMC;
        }

        try {
            // resolveImg catches its own IOExceptions, so a failed image fetch only sets error1
            // and the login POST still runs.
            resolveImg(mapMC);

            Connection.Response response = Jsoup.connect("https://mi.cubacel.net:8443/login/Login")
                    .sslSocketFactory(sslSocketFactory)
                    .userAgent("Mozilla/5.0 (Linux; Android 10; VOG-L29) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Mobile Safari/537.36 OPR/61.2.3076.56749")
                    .timeout(30 * 1000)
                    .cookies(mapMC)
                    .data("language", "es_ES")
                    .data("username", usuario)
                    .data("password", contrasena)
                    .data("uword", "jump")
                    .ignoreContentType(true)
                    .method(Connection.Method.POST)
                    .followRedirects(true)
                    .execute();

            document = response.parse();

            // mapMC is replaced with the POST response's cookies; an empty map is treated below as
            // a failed login.
            mapMC = response.cookies();

            if (!mapMC.isEmpty()) {
                Calendar cal;

                String day;
                String month;
                String year;
                String hour;
                String minute;
                String am_pm;


                cal = Calendar.getInstance();
                year = String.valueOf(cal.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so January gives 0 and becomes "1".
                month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                // HOUR is the 12-hour field, 0 to 11, so midnight or noon reads 0 and is turned
                // into "12" below; a minute of 7 is padded to "07".
                hour = String.valueOf(cal.get(Calendar.HOUR));
                minute = String.valueOf(cal.get(Calendar.MINUTE));
                am_pm = String.valueOf(cal.get(Calendar.AM_PM));
                try {
                    if (minute.length() == 1) {
                        minute = "0" + minute;
                    }
                    if (hour.equals("0")) hour = "12";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Session cookies are kept in preferences named after the user
                SharedPreferences cookiePrefsSE = context.getSharedPreferences(usuario, Context.MODE_PRIVATE);
                SharedPreferences.Editor cookiePrefsEdit = cookiePrefsSE.edit();

                // Each cookie name becomes a key, overwriting an earlier value with the same name;
                // keys from earlier logins that this response didn't set stay in the file. apply
                // writes asynchronously.
                for (String key : mapMC.keySet()) {
                    cookiePrefsEdit.putString(key, mapMC.get(key));
                }
                cookiePrefsEdit.apply();

                return mapMC;
            } else {
                error1 = "No hizo login";
                errorOP = "No hizo login";
                return null;
            }

        } catch (UnknownHostException | SocketTimeoutException e) {
            error1 = e.getMessage();
            errorOP = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            error1 = e.getMessage();
            errorOP = e.getMessage();
        }

        return mapMC;
    }

    /**
     * GETs an image with the session cookies and a 60-second timeout; ignoreContentType lets jsoup
     * parse a non-HTML body instead of throwing. Failures set only error1, not errorOP.
     */
    private void resolveImg(Map<String, String> mapMC) {

        SSLSocketFactory sslSocketFactory;

        TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
        sslSocketFactory = tlsSocketFactory.sslSocketFactory();

        try {
            document = Jsoup.connect("https://mi.cubacel.net:8443/login/images/cimg/166.jpg")
                    .sslSocketFactory(sslSocketFactory)
                    .timeout(60 * 1000)
                    .ignoreContentType(true)
                    .cookies(mapMC)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute().parse();
        } catch (UnknownHostException | SocketTimeoutException e) {
            error1 = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            error1 = e.getMessage();
        }

    }

}
