/*
 * Runs the purchase off the main thread with the session cookies it is given. onPreExecute shows a
 * cancellable progress dialog, and doInBackground walks the site's pages and posts the matching
 * offer's form. onPostExecute then shows either the error kept in error1 or the returned message,
 * and closes the dialog. Every request uses a TLSSocketFactory, the same user agent and a
 * 30-second timeout.
 */
package cu.lestebang.utiletecsa.miCubacel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Buys a plan on Mi Cubacel with a stored session: follows the site's pages to its offers (the
 * second header block of the Spanish start page), finds the offer whose name is the plan and
 * posts its buy form; the site's answer is shown in a toast.
 */
@SuppressWarnings("deprecation")
public class MiCubacelPlanBuy extends AsyncTask<Void, Void, String> {

    private static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";

    private final String plan;
    private final Map<String, String> cookies;
    private final Context context;
    /**
     * Set only on failure; onPostExecute tests it first, so a set error is shown in place of any
     * result.
     */
    private String error1;
    private ProgressDialog progressDialoge;

    public MiCubacelPlanBuy(String plan, Map<String, String> cookies, Context context) {
        this.plan = plan;
        this.cookies = cookies;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialoge = new ProgressDialog(context);
            progressDialoge.setMessage(context.getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Cancelling the dialog, for example with the back key, cancels the task; touching
            // outside does not, as set just above.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Document get(SSLSocketFactory factory, String url) throws IOException {
        // ignoreContentType stops Jsoup from rejecting a response that is not HTML, and redirects
        // are followed with the cookies attached.
        return Jsoup.connect(url).sslSocketFactory(factory).userAgent(USER_AGENT).timeout(30000)
                .cookies(cookies).ignoreContentType(true).method(Connection.Method.GET)
                .followRedirects(true).execute().parse();
    }

    @Override
    protected String doInBackground(Void... voids) {
        SSLSocketFactory factory = new TLSSocketFactory().sslSocketFactory();
        try {
            Document start = get(factory, "https://mi.cubacel.net/primary/");
            Element lang = start.getElementById("spanishLanguage");
            // A start page without the language link is taken as a lost session.
            if (lang == null) {
                error1 = context.getString(R.string.micubacel_buy_session);
                return null;
            }
            Document spanish = get(factory, "https://mi.cubacel.net" + lang.attr("href"));
            // get(1) throws IndexOutOfBoundsException when the page has fewer than two header
            // blocks; the catch below turns that into the error text.
            Document offers = get(factory, "https://mi.cubacel.net"
                    + spanish.select("div.discover_header_block").get(1).select("a").attr("href"));
            for (Element offer : offers.select("div.product_block")) {
                // Names are trimmed and compared ignoring case; the first matching offer is bought
                // and the method returns without looking further.
                if (offer.select(".product_name").text().trim().equalsIgnoreCase(plan)) {
                    Connection buy = Jsoup.connect("https://mi.cubacel.net" + offer.select("form").attr("action"))
                            .sslSocketFactory(factory).userAgent(USER_AGENT).timeout(30000)
                            .cookies(cookies).ignoreContentType(true).method(Connection.Method.POST)
                            .followRedirects(true);
                    // Every named input of that offer's form is posted with its value, hidden
                    // fields included.
                    for (Element input : offer.select("form input[name]")) {
                        buy.data(input.attr("name"), input.attr("value"));
                    }
                    Document result = buy.execute().parse();
                    String message = result.select("div.result_message").text();
                    // An empty result message is reported as a plain success.
                    return message.isEmpty() ? context.getString(R.string.op_Done) : message;
                }
            }
            error1 = context.getString(R.string.micubacel_buy_missing, plan);
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            error1 = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String message) {
        if (error1 != null) {
            Toast.makeText(context, context.getString(R.string.micubacel_buy_error, error1), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        if (progressDialoge != null && progressDialoge.isShowing()) {
            try {
                progressDialoge.dismiss();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        }
    }
}
