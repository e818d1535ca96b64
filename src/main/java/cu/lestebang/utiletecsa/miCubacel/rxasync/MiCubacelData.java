/*
 * Reads a mobile account's balances and bundles from a web self-service portal, stores them in app
 * preferences, saves a text summary per number in a local database, and refreshes widgets and
 * notifications. callMiCubacel must run first. It clears the stored values, walks three pages
 * using the caller's cookies, fills the preferences, and builds a readable summary in info while
 * setting numero or an error message. postProcessing then reads that state on the same instance.
 * On success it stamps the summary with the current time and saves it through saveNumDate, and
 * after either branch it sums two stored data amounts for the speed indicator. Widget and
 * notification refreshes run only when no error message was recorded.
 */
package cu.lestebang.utiletecsa.miCubacel.rxasync;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.notificacionConfFrag.notifConfFragment;
import cu.lestebang.utiletecsa.miCubacel.TLSSocketFactory;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.database.Cubacel;
import cu.lestebang.utiletecsa.registroYgasto.UtilRegistro;
import cu.lestebang.utiletecsa.speedIndicator.IndicatorNotification;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderFullMain;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderFullMainTransparent;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoBolsaNauta;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoBono;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoPrincipal;

import j$.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds the state of one scrape. info is only ever appended to and never cleared, so each refresh
 * needs a fresh instance or the summary repeats.
 */
public class MiCubacelData {

    /**
     * Used for preferences, toasts, the database, contact lookups and widget broadcasts, so every
     * method except redondearW depends on it.
     */
    private final Context context;
    /**
     * Supplied by the caller and sent unchanged on each of the three requests; cookies set by the
     * responses are not merged back in here.
     */
    private Map<String, String> cookies;
    /**
     * Filled by callMiCubacel and then shown or stored by postProcessing.
     */
    private final StringBuilder info = new StringBuilder();
    /**
     * Only the first constructor sets this, so every use checks it for null.
     */
    private TextView tvInfo;
    private Fragment fr;
    private FragmentTransaction ft;
    private FloatingActionButton fabUpdateMIC;
    ObjectAnimator objectAnimator;
    /**
     * Static, so all instances share it. Each constructor resets it to "", and a failed
     * callMiCubacel writes the exception message into it, so readers see the outcome of the most
     * recent instance.
     */
    public static String errorOP = "";
    /**
     * When present, it receives the combined data total and suppresses the short error toast in
     * postProcessing.
     */
    private IndicatorNotification mIndicatorNotification;
    private ProgressDialog progressDialoge;
    /**
     * Set by callMiCubacel. postProcessing reads it to decide whether a database record is
     * written.
     */
    String numero;
    /**
     * Stays null unless one of the two catch blocks in callMiCubacel runs. postProcessing treats
     * null as the success path.
     */
    private String error1;

    /**
     * Every constructor clears the shared errorOP so a message from an earlier instance does not
     * carry over. This one also keeps a TextView that postProcessing fills with the summary.
     */
    public MiCubacelData(TextView tvInfo, Map<String, String> cookies, Context context) {
        this.cookies = cookies;
        this.context = context;
        this.tvInfo = tvInfo;
        errorOP = "";
    }

    public MiCubacelData(Context context) {
        this.context = context;
        errorOP = "";
    }

    public MiCubacelData(Map<String, String> cookies, Context context) {
        this.cookies = cookies;
        this.context = context;
        errorOP = "";
    }

    public MiCubacelData(Map<String, String> cookies, Context context, FloatingActionButton fabUpdateMIC, Fragment fr, FragmentTransaction ft) {
        this.cookies = cookies;
        this.context = context;
        this.fr = fr;
        this.ft = ft;
        this.fabUpdateMIC = fabUpdateMIC;
        errorOP = "";
    }

    /**
     * The only constructor that sets the indicator notification, which postProcessing feeds with
     * the data total.
     */
    public MiCubacelData(Map<String, String> cookies, IndicatorNotification mIndicatorNotification, Context context) {
        this.cookies = cookies;
        this.context = context;
        this.mIndicatorNotification = mIndicatorNotification;
        errorOP = "";
    }

    /**
     * Writes "0" into every balance, bundle and expiry key, so sections missing from the new page
     * do not keep values from an earlier run. The stored number and the saveUSSDMoneyAmigo flag
     * are not reset here. Any exception is only printed.
     */
    public void clearPreferences() {
        try {
            PreferenceManager.saveUSSDMoneyMain(context, "0");
            PreferenceManager.saveUSSDMoneyMainVence(context, "0");
            PreferenceManager.saveBono(context, "0");
            PreferenceManager.saveBonoDayR(context, "0");
            PreferenceManager.saveUSSDPaqueteInternet(context, "0");
            PreferenceManager.saveUSSDPaqueteInternetDAY(context, "0");
            PreferenceManager.saveUSSDPaqueteInternetDiferenciado(context, "0");
            PreferenceManager.saveUSSDBolsaCorreo(context, "0");
            PreferenceManager.saveUSSDBolsaCorreoDAY(context, "0");
            PreferenceManager.saveBonoNacional(context, "0");
            PreferenceManager.saveBonoLTE(context, "0");
            PreferenceManager.saveUSSDDiarioLTE(context, "0");
            PreferenceManager.saveUSSDMoneyVoz(context, "0");
            PreferenceManager.saveUSSDMoneyVozDAY(context, "0");
            PreferenceManager.saveUSSDMoneySMS(context, "0");
            PreferenceManager.saveUSSDMoneySMSDAY(context, "0");
            PreferenceManager.saveUSSDMoneyVozBono(context, "0");
            PreferenceManager.saveUSSDMoneyVozDAYB(context, "0");
            PreferenceManager.saveUSSDMoneySMSBono(context, "0");
            PreferenceManager.saveUSSDMoneySMSDAYB(context, "0");
            PreferenceManager.saveUSSDMoneyDataBono(context, "0");
            PreferenceManager.saveUSSDMoneyDataDAYB(context, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the account page has been parsed. It returns false on network, I/O or
     * index errors, or when the language link is absent. Other runtime exceptions, such as a
     * NumberFormatException from a parse, are not caught and reach the caller.
     */
    public boolean callMiCubacel() {
        // One socket factory is built and reused for all three requests.
        SSLSocketFactory sslSocketFactory = new TLSSocketFactory().sslSocketFactory();

        // Clearing happens before any request, so a failed run leaves the zeros in place rather
        // than the previous values.
        clearPreferences();
        try {

            // First request: the timeout is 30 seconds (1000 * 30 ms), redirects are followed, and
            // any content type is parsed.
            Connection.Response resp = Jsoup.connect("https://mi.cubacel.net/primary/")
                    .sslSocketFactory(sslSocketFactory)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(1000 * 30)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute();

            Document html = resp.parse();
            String link;
            try {
                // When the element is absent, getElementById returns null and attr throws, which
                // ends the call with false. This path records no message in error1 or errorOP.
                link = html.getElementById("spanishLanguage").attr("href");
            } catch (NullPointerException ne) {
                ne.printStackTrace();
                return false;
            }

            // The href is appended directly to the host, so a site-relative path starting with "/"
            // is expected.
            Connection.Response resp2 = Jsoup.connect("https://mi.cubacel.net" + link)
                    .sslSocketFactory(sslSocketFactory)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(1000 * 30)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute();
            Document html2 = resp2.parse();

            // Takes the link from the third div.discover_header_block (index 2). With fewer than
            // three blocks, get throws IndexOutOfBoundsException, which the outer catch turns into
            // false. If the block has no anchor, attr returns "" and only the host is requested.
            String link2 = "https://mi.cubacel.net" + html2.select("div.discover_header_block").get(2).select("a").attr("href");


            Connection.Response resp3 = Jsoup.connect(link2)
                    .sslSocketFactory(sslSocketFactory)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(1000 * 30)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute();

            Document html3 = resp3.parse();
            // The presence of this id selects the postpaid layout. All other pages are read as
            // prepaid.
            if (html3.getElementById("page_my-account-postpaid") != null) {

                // Postpaid spans are read by position: number, minutes, SMS, then data.
                Elements r = html3.select("span.cvalue");

                numero = r.get(0).text();
                String min = r.get(1).text();
                String sms = r.get(2).text();
                String datos = r.get(3).text();

                // Keeps the text after the first slash and rounds it to two decimals. For example,
                // "120 / 1536.456" gives "1536.456", then "1536.46", which is stored as "1536.46
                // MB". Without a slash, index 1 throws and the call returns false.
                String datosc = r.get(3).text().split("/")[1].trim();
                double datos2 = Double.parseDouble(datosc);
                String ddatos = redondearW(datos2);

                // Only the part before the first slash is stored, untrimmed.
                PreferenceManager.saveUSSDMoneyVoz(context, min.split("/")[0]);
                PreferenceManager.saveUSSDMoneySMS(context, sms.split("/")[0]);
                PreferenceManager.saveUSSDPaqueteInternet(context, ddatos + " MB");

                // Numbers longer than six characters lose their first three characters. An
                // 11-character value, for example, keeps its last 8.
                if (numero.length() > 6) {
                    numero = numero.substring(3, numero.length());
                }

                PreferenceManager.saveMiNumero(context, numero);

                info.append("Mi número: ").append(numero)
                        .append("\nVoz: ").append(min)
                        .append("\nSMS: ").append(sms)
                        .append("\nDatos: ").append(datos);

                // Postpaid returns early. The bonus, bundle-card and contact sections are skipped,
                // and the main balance keys stay at "0".
                PreferenceManager.saveTypeInquireSaldo(context, "Pospago");
                return true;
            }


            // Prepaid layout: the first highlighted value is the balance, cvalue span 1 is the
            // number and span 2 its expiry. Span 0 is not read.
            String saldo = html3.select("span.mbcHlightValue_msdp").get(0).text();
            numero = html3.select("span.cvalue").get(1).text();
            String vence = html3.select("span.cvalue").get(2).text();


            info.append("Mi número: ").append(numero)
                    .append("\nSaldo: ").append(saldo)
                    .append(" - Vence: ").append(vence)
                    .append("\n");

            String saldoFinal = "";
            // Strips the currency text and trims the result, so "25.50 CUP" is stored as "25.50".
            if (saldo.contains("CUP")) {
                saldoFinal = saldo.replace("CUP", "").trim();
            } else {
                saldoFinal = saldo;
            }

            PreferenceManager.saveMiNumero(context, numero);
            PreferenceManager.saveUSSDMoneyMain(context, saldoFinal);
            PreferenceManager.saveUSSDMoneyMainVence(context, vence);
            PreferenceManager.saveTypeInquireSaldo(context, "Prepago");

            try {
                // A bonus is read only when more than four cvalue spans exist.
                if (html3.select("span.cvalue").size() > 4) {


                    String bono;
                    String vencebn;

                    // If span 5 contains a slash, it is the expiry date and the bonus sits at span
                    // 4. Otherwise both values sit one position later, at spans 5 and 6.
                    if (html3.select("span.cvalue").get(5).text().contains("/")) {
                        bono = html3.select("span.cvalue").get(4).text();
                        vencebn = html3.select("span.cvalue").get(5).text();
                    } else {
                        bono = html3.select("span.cvalue").get(5).text();
                        vencebn = html3.select("span.cvalue").get(6).text();
                    }

                    // The date text is split on "/" as day, month and year. The month is 1-based
                    // in the text and 0-based in Calendar, hence mont - 1. If the year part does
                    // not contain the current year, the following year is used. The time of day is
                    // left as the current time.
                    Calendar end = Calendar.getInstance();
                    int day = Integer.parseInt(vencebn.split("/")[0]);
                    int mont = Integer.parseInt(vencebn.split("/")[1]);
                    int year = end.get(Calendar.YEAR);
                    if (vencebn.split("/")[2].contains(String.valueOf(year))) {
                        end.set(year, (mont - 1), day);
                    } else {
                        end.set((year + 1), (mont - 1), day);
                    }

                    Calendar current = Calendar.getInstance();

                    // Both calendars carry the current time of day, and end is taken a moment
                    // before current. A bonus N days away therefore usually measures just under N
                    // days and truncates to N - 1, and the + 1 brings it back to N. For example, a
                    // 3-day gap minus a few milliseconds gives days = 2, so dias = 3.
                    long time = end.getTimeInMillis() - current.getTimeInMillis();
                    long seconds = time / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    int dias = (int) days + 1;

                    PreferenceManager.saveBonoDayR(context, String.valueOf(dias));
                    info.append("\nBono: ").append(bono).append(" - Vence: ").append(vencebn).append("\n");

                    // Only the currency text is removed. Surrounding spaces stay in the stored
                    // value.
                    String bonoF = bono.replace("CUP", "");

                    PreferenceManager.saveBono(context, bonoF);
                }
            } catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }

            // Each ac_block is checked against every id below independently. One card can
            // therefore feed several sections, and later matches overwrite earlier keys.
            Elements div = html3.select("div.ac_block");

            if (!div.isEmpty()) {
                for (Element ele : div) {

                    // Every section follows the same pattern. The amount comes from data-text. The
                    // expiry count comes from div.expires_date, and it is labelled hours only when
                    // div.expires_hours reads exactly "horas", otherwise days. The span.date_value
                    // text is added as a second expiry line in the summary.
                    if (ele.getElementById("myStat_bonusVOZI") != null) {

                        String amount = ele.getElementById("myStat_bonusVOZI").attr("data-text");

                        PreferenceManager.saveUSSDMoneyVozBono(context, amount.trim() + " Minutos");
                        info.append("\nMinutos Nacionales e Internacionales: ").append(amount).append(" ").append("Minutos");
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDMoneyVozDAYB(context, ele.select("div.expires_date").text() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDMoneyVozDAYB(context, ele.select("div.expires_date").text() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");

                    }

                    if (ele.getElementById("myStat_bonusSMSI") != null) {

                        String amount = ele.getElementById("myStat_bonusSMSI").attr("data-text");

                        PreferenceManager.saveUSSDMoneySMSBono(context, amount.trim() + " SMS");
                        info.append("\nSMS Nacionales e Internacionales: ").append(amount).append(" ").append("SMS");
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDMoneySMSDAYB(context, ele.select("div.expires_date").text() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDMoneySMSDAYB(context, ele.select("div.expires_date").text() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");

                    }

                    // GB amounts go through Double.valueOf without rounding, so "2" is stored as
                    // "2.0 GB". Other units are rounded to two decimals, so "300.456" with MB
                    // becomes "300.46 MB".
                    if (ele.getElementById("myStat_bonusData") != null) {

                        Element d = ele.getElementById("myStat_bonusData");

                        String amount = d.attr("data-text");
                        String unit = d.attr("data-info");

                        if (unit.contains("GB")) {
                            PreferenceManager.saveUSSDMoneyDataBono(context, Double.valueOf(amount.trim()) + " " + unit);
                        } else {
                            String datosCion = redondearW(Double.parseDouble(amount.trim()));
                            PreferenceManager.saveUSSDMoneyDataBono(context, datosCion + " " + unit);
                        }
                        info.append("\nNavegación promocional: ").append(amount).append(" ").append(unit);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDMoneyDataDAYB(context, ele.select("div.expires_date").text() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDMoneyDataDAYB(context, ele.select("div.expires_date").text() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }


                    // Stores under the same minutes keys that the postpaid branch uses. On a
                    // prepaid page these keys still hold the "0" written by clearPreferences until
                    // this point.
                    if (ele.getElementById("myStat_VOZ") != null) {

                        String amount = ele.getElementById("myStat_VOZ").attr("data-text");

                        PreferenceManager.saveUSSDMoneyVoz(context, amount.trim() + " Minutos");
                        info.append("\nMinutos Nacionales: ").append(amount).append(" ").append("Minutos");
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDMoneyVozDAY(context, ele.select("div.expires_date").text() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDMoneyVozDAY(context, ele.select("div.expires_date").text() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                    // Unlike the minutes section, the stored expiry count is trimmed here.
                    if (ele.getElementById("myStat_61") != null) {

                        String amount = ele.getElementById("myStat_61").attr("data-text");

                        PreferenceManager.saveUSSDMoneySMS(context, amount.trim() + " SMS");
                        info.append("\nSMS Nacionales: ").append(amount).append(" ").append("SMS");
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDMoneySMSDAY(context, ele.select("div.expires_date").text().trim() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDMoneySMSDAY(context, ele.select("div.expires_date").text().trim() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                    // This amount is always rounded whatever its unit, while the summary shows the
                    // raw amount.
                    if (ele.getElementById("myStat_2002") != null) {

                        Element i = ele.getElementById("myStat_2002");

                        String amount = i.attr("data-text");
                        String unit = i.attr("data-info");

                        String datosCion = redondearW(Double.parseDouble(amount.trim()));

                        PreferenceManager.saveUSSDBolsaCorreo(context, datosCion + " " + unit);
                        info.append("\nBolsa Correo: ").append(amount + " " + unit);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDBolsaCorreoDAY(context, ele.select("div.expires_date").text().trim() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            String date = ele.select("div.expires_date").text();
                            PreferenceManager.saveUSSDBolsaCorreoDAY(context, date.trim() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                    // Only the rounded amount is stored. The expiry appears in the summary but is
                    // not saved to a preference.
                    if (ele.getElementById("myStat_bonusDataN") != null) {

                        Element k = ele.getElementById("myStat_bonusDataN");

                        String amount = k.attr("data-text");
                        String unit = k.attr("data-info");

                        String datosDou = redondearW(Double.parseDouble(amount.trim()));

                        PreferenceManager.saveBonoNacional(context, datosDou + " " + unit);
                        info.append("\nNavegación Nacional: ").append(amount).append(" ").append(unit);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                    // Uses the same GB rule as the data bonus. No expiry preference is written for
                    // this bundle.
                    if (ele.getElementById("myStat_30012") != null) {
                        Element o = ele.getElementById("myStat_30012");

                        String amount = o.attr("data-text");
                        String unit = o.attr("data-info");

                        if (unit.contains("GB")) {
                            PreferenceManager.saveBonoLTE(context, Double.valueOf(amount.trim()) + " " + unit);
                        } else {
                            String datosDec = redondearW(Double.parseDouble(amount.trim()));
                            PreferenceManager.saveBonoLTE(context, datosDec + " " + unit);
                        }

                        info.append("\nBono LTE: ").append(amount).append(" ").append(unit);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                    // Besides the amount and expiry, this section also stores the network split
                    // text read below.
                    if (ele.getElementById("myStat_3001") != null) {
                        Element h = ele.getElementById("myStat_3001");

                        String amount = h.attr("data-text");
                        String unit = h.attr("data-info");

                        if (unit.contains("GB")) {
                            PreferenceManager.saveUSSDPaqueteInternet(context, Double.valueOf(amount.trim()) + " " + unit);
                        } else {
                            String datosDec = redondearW(Double.parseDouble(amount.trim()));
                            PreferenceManager.saveUSSDPaqueteInternet(context, datosDec + " " + unit);
                        }

                        info.append("\nNavegación Internacional: ").append(amount).append(" ").append(unit);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                            PreferenceManager.saveUSSDPaqueteInternetDAY(context, ele.select("div.expires_date").text().trim() + " horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                            PreferenceManager.saveUSSDPaqueteInternetDAY(context, ele.select("div.expires_date").text().trim() + " días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");

                        try {
                            // The loop scans every div.network_all on the whole page, not just
                            // this card. The last block whose bold text contains "4G" becomes the
                            // first line, with a trailing newline, and the last containing "todas"
                            // becomes the second. When neither matches, an empty string is stored.
                            if (ele.select("div.network_all") != null) {
                                String first = "";
                                String last = "";
                                Elements element = html3.select("div.network_all");
                                for (Element element1 : element) {
                                    if (element1.select("b").text().contains("4G"))
                                        first = element1.text() + "\n";

                                    if (element1.select("b").text().contains("todas"))
                                        last = element1.text();
                                }
                                String firstLast = first + last;
                                PreferenceManager.saveUSSDPaqueteInternetDiferenciado(context, firstLast);
                                info.append("\n").append(first).append("\n").append(last).append("\n");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The stored value carries the unit, but the summary line shows only the
                    // amount. No expiry preference is written.
                    if (ele.getElementById("myStat_2001") != null) {
                        Element f = ele.getElementById("myStat_2001");
                        String amount = f.attr("data-text");
                        String unit = f.attr("data-info");

                        String datosDec = redondearW(Double.parseDouble(amount.trim()));

                        PreferenceManager.saveUSSDDiarioLTE(context, datosDec + " " + unit);
                        info.append("\nBolsa Diaria: ").append(amount);
                        if (ele.select("div.expires_hours").text().equals("horas")) {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" horas");
                        } else {
                            info.append("\nExpira: ").append(ele.select("div.expires_date").text()).append(" días");
                        }
                        info.append("\nExpira: ").append(ele.select("span.date_value").text().trim()).append("\n");
                    }

                }

                // This flag is written only when at least one ac_block exists. clearPreferences
                // does not reset it, so with no cards the previous value remains.
                if (html3.getElementById("familyAndFriends") != null) {
                    PreferenceManager.saveUSSDMoneyAmigo(context, "Activado");
                } else {
                    PreferenceManager.saveUSSDMoneyAmigo(context, "Desactivado");
                }
            }


            // The value of each input.form-control is treated as a phone number, and blank inputs
            // are skipped.
            Elements contact = html3.select("input.form-control");

            if (!contact.isEmpty()) {

                StringBuilder news = new StringBuilder();
                String name;
                UtilRegistro utilRegistro = new UtilRegistro(context);
                news.append("\nPlan Amigo \nNúmeros: \n");
                for (Element element : contact) {
                    if (!element.attr("value").equals("")) {

                        // When the lookup returns the number unchanged, only the number is listed.
                        // Otherwise the line reads "number - name", and the lookup runs a second
                        // time to build it.
                        name = utilRegistro.getContactName(element.attr("value"));
                        if (name.equals(element.attr("value"))) {
                            news.append(element.attr("value"));
                            news.append("\n");
                        } else {
                            news.append(element.attr("value"));
                            news.append(" - ");
                            news.append(utilRegistro.getContactName(element.attr("value")));
                            news.append("\n");
                        }
                        name = element.attr("value");
                    }
                }
                info.append(news.toString());
            }


            // Prepaid success. Sections absent from the page keep the "0" written at the start.
            return true;

        } catch (UnknownHostException | SocketTimeoutException e) {
            this.error1 = e.getMessage();
            errorOP = e.getMessage();
            return false;
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            this.error1 = e.getMessage();
            errorOP = e.getMessage();
            return false;
        }

    }

    /**
     * Must run after callMiCubacel on the same instance, since it reads info, numero and error1.
     * al and po are the default alias and photo for a number with no existing record.
     */
    public void postProcessing(boolean showToast, String al, String po) {

        String infor = "";


        if (this.error1 != null) {

            // For a content-type error, whatever summary was gathered is shown, and no error toast
            // is raised.
            if (this.error1.contains("Unhandled content type")) {
                if (tvInfo != null) {
                    tvInfo.setText(info);
                }
            } else {
                Toast.makeText(context, "Error obteniendo los datos de mi Cubacel: " + this.error1, Toast.LENGTH_LONG).show();
            }
        } else {

            // Builds a d/m/yyyy timestamp on a 12-hour clock. Day and month are not padded, but
            // minutes are. For example, 14:05 gives HOUR 2 and AM_PM 1, so "2:05 pm". Hour 0 is
            // shown as 12, so 00:07 becomes "12:07 am".
            Calendar calendar = Calendar.getInstance();
            String año = String.valueOf(calendar.get(Calendar.YEAR));
            String dia = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String mes = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String hora = String.valueOf(calendar.get(Calendar.HOUR));
            String minutos = String.valueOf(calendar.get(Calendar.MINUTE));
            int x = calendar.get(Calendar.AM_PM);
            String am;

            String date;

            try {

                if (x == 1)
                    am = "pm";
                else
                    am = "am";

                if (minutos.length() == 1)
                    minutos = "0" + minutos;

                infor = info.toString();

                // A record is written only when a number was read. Any exception from the lookup
                // or the insert is printed and skipped, so the TextView below is still updated.
                if (!numero.equals("")) {

                    date = dia + "/" + mes + "/" + año + " " + (hora.equals("0") ? "12" : hora) + ":" + minutos + " " + am;
                    saveNumDate(date, numero, infor, al, po);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (tvInfo != null) {
                tvInfo.setText(infor);
            }

        }

        // Both data amounts are normalised to MB before adding them up
        Double mi = Double.valueOf(PreferenceManager.readUSSDPaqueteInternet(context).split(" ")[0]);
        // The amount and unit are split on a space. "1.5 GB" becomes 1500 and "500 KB" becomes
        // 0.5, while MB or a missing unit leave the number unchanged.
        if (PreferenceManager.readUSSDPaqueteInternet(context).split(" ").length > 1) {
            if (PreferenceManager.readUSSDPaqueteInternet(context).split(" ")[1].equals("KB"))
                mi = mi / 1000;
            else if (PreferenceManager.readUSSDPaqueteInternet(context).split(" ")[1].equals("GB"))
                mi = mi * 1000;
        }

        Double ml = Double.valueOf(PreferenceManager.readBonoLTE(context).split(" ")[0]);
        if (PreferenceManager.readBonoLTE(context).split(" ").length > 1) {
            if (PreferenceManager.readBonoLTE(context).split(" ")[1].equals("KB"))
                ml = ml / 1000;
            else if (PreferenceManager.readBonoLTE(context).split(" ")[1].equals("GB"))
                ml = ml * 1000;
        }

        // The sum is rounded to two decimals and passed as the second argument, with "0" as the
        // first.
        String mii = redondearW(mi + ml);
        if (mIndicatorNotification != null) {
            if (mii != null)
                mIndicatorNotification.updateNotificationData(String.valueOf(0), mii);
        }

        // This toast appears whether or not an error was recorded.
        if (showToast) {
            Toast.makeText(context, R.string.updateCubacel, Toast.LENGTH_LONG).show();
        }

        // Widgets and the notification refresh only when error1 is null. The error toast is
        // skipped when an indicator notification is attached.
        if (error1 == null) {
            updateWidgets();
            try {
                updateNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mIndicatorNotification == null)
                Toast.makeText(context, R.string.erromc, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the row with principal set to 1. It then scans every stored record for a numeric
     * match, where the last match wins and the id stays -1 if none is found, and passes that id to
     * modificarCubacelToNoPrincipal.
     */
    private void insertarCubacel(String numero, String fecha, String alias, String datos, String photo) {

        ContentValues values = new ContentValues();
        values.put("numero", numero);
        values.put("fecha", fecha);
        values.put("alias", alias);
        values.put("datos", datos);
        values.put("foto", photo);
        values.put("principal", 1);

        BDCubacel cubacel = new BDCubacel(context);
        cubacel.insertarCubacel(values);
        int id = -1;

        for (Cubacel cubacel1 : cubacel.obtenerRegistroCubacel()) {
            if (cubacel1.getNumero() == Integer.parseInt(numero)) {
                id = cubacel1.getId();
            }
        }
        cubacel.modificarCubacelToNoPrincipal(id);
    }

    /**
     * Rewrites date, alias, summary, photo and principal for an existing row, leaving its number
     * unchanged. It then calls modificarCubacelToNoPrincipal with the same id.
     */
    private void updateCubacel(int id, String fecha, String alias, String datos, String photo, int principal) {

        ContentValues values = new ContentValues();
        values.put("fecha", fecha);
        values.put("alias", alias);
        values.put("datos", datos);
        values.put("foto", photo);
        values.put("principal", principal);

        BDCubacel cubacel = new BDCubacel(context);
        cubacel.modificarCubacel(values, id);
        cubacel.modificarCubacelToNoPrincipal(id);
    }

    /**
     * Matches numbers numerically with Integer.parseInt, so a non-numeric value throws and the
     * caller's catch absorbs it. An existing record's alias and picture replace al and po. A new
     * record whose alias is null or empty gets the number itself as its alias.
     */
    private void saveNumDate(String date1, String num, String info, String al, String po) {

        String name = al;
        String pic = po;
        int id = -1;
        BDCubacel cubacel = new BDCubacel(context);
        for (Cubacel cubacel1 : cubacel.obtenerRegistroCubacel()) {
            if (cubacel1.getNumero() == Integer.parseInt(num)) {
                id = cubacel1.getId();
                name = cubacel1.getAlias();
                pic = cubacel1.getPicprofile();
            }
        }
        if (id == -1) {
            if (name == null || name.equals("")) {
                name = num;
            }
            insertarCubacel(num, date1, name, info, pic);
        } else {
            updateCubacel(id, date1, name, info, pic, 1);
        }
    }

    // Rounds to two decimal places
    private String redondearW(double numero) {
        // Half-up rounding to two decimals via a factor of 100. For example, 3.14159 becomes
        // 314.159, rounds to 314, and gives "3.14". A whole result keeps one decimal, so 2 gives
        // "2.0".
        int numeroDecimales = 2;
        long factor = (long) Math.pow(10, numeroDecimales);
        numero = numero * factor;
        long tmp = Math.round(numero);
        double res = (double) tmp / factor;
        return String.valueOf(res);
    }

    private void updateNotification() {
        // Does nothing when the notification preference is off. requireNonNull throws if context
        // is null. The notification is hidden before being rebuilt so it shows fresh values.
        if (PreferenceManager.readNotf(Objects.requireNonNull(context))) {

            notifConfFragment.hideNotificationOn(context);
            notifConfFragment.Notification(context);

        }
    }

    /**
     * Sends an update broadcast to each of the five widget providers, each carrying the ids of its
     * own placed widgets. A provider with no placed widgets still receives a broadcast, with an
     * empty id array.
     */
    public void updateWidgets() {

        Intent u1 = new Intent(context, WidgetProviderSaldoPrincipal.class);
        u1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoPrincipal.class));
        u1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(u1);

        Intent u2 = new Intent(context, WidgetProviderSaldoBono.class);
        u2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context);
        int[] ids2 = appWidgetManager2.getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoBono.class));
        u2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        context.sendBroadcast(u2);


        Intent u4 = new Intent(context, WidgetProviderSaldoBolsaNauta.class);
        u4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager4 = AppWidgetManager.getInstance(context);
        int[] ids4 = appWidgetManager4.getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoBolsaNauta.class));
        u4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4);
        context.sendBroadcast(u4);

        Intent u5 = new Intent(context, WidgetProviderFullMain.class);
        u5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager5 = AppWidgetManager.getInstance(context);
        int[] ids5 = appWidgetManager5.getAppWidgetIds(new ComponentName(context, WidgetProviderFullMain.class));
        u5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids5);
        context.sendBroadcast(u5);

        Intent u6 = new Intent(context, WidgetProviderFullMainTransparent.class);
        u6.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager6 = AppWidgetManager.getInstance(context);
        int[] ids6 = appWidgetManager6.getAppWidgetIds(new ComponentName(context, WidgetProviderFullMainTransparent.class));
        u6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids6);
        context.sendBroadcast(u6);
    }
}
