/*
 * Switches mobile data on or off for a web account, using session cookies from an earlier login.
 * doInBackground follows three GET pages: the main page, its Spanish-language link, and the link
 * in the third "discover_header_block" div. It reads the action URL of the "toogle-internet" form
 * and POSTs the switch value to it. onPreExecute shows a progress dialog, and onPostExecute toasts
 * either msg or error1 and then closes the dialog.
 */
package cu.lestebang.utiletecsa.miCubacel;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressWarnings("ALL")
public class MiCubacelEnableDisableData extends AsyncTask<Void, Void, String> {

    private final Map<String, String> cookies;
    private final Context context;
    /**
     * When true, both switch fields are posted as "on"; when false, only onoffswitchctm is posted,
     * as "off".
     */
    private final Boolean onoff;
    /**
     * A null value means success; onPostExecute decides what to show from this field, not from the
     * returned string.
     */
    private String error1;
    private String msg = "";
    private ProgressDialog progressDialoge;

    public MiCubacelEnableDisableData(Boolean onoff, Map<String, String> cookies, Context context) {
        this.cookies = cookies;
        this.context = context;
        this.onoff = onoff;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(context);
            progressDialoge.setMessage(context.getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Cancelling the dialog also cancels the task.
            progressDialoge.setOnCancelListener(dialog -> MiCubacelEnableDisableData.this.cancel(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Document doc0 = Jsoup.connect("https://mi.cubacel.net/primary/")
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").
                            timeout(30000).cookies(cookies).ignoreContentType(true).
                            method(Connection.Method.GET).
                            followRedirects(true).
                            execute().parse();
            // If the element is missing, the NullPointerException is caught below and its message
            // is stored as the error.
            Element lang = doc0.getElementById("spanishLanguage");
            String spanishPage = lang.attr("href");

            Document doc1 = Jsoup.connect("https://mi.cubacel.net" + spanishPage)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").
                            timeout(30000).cookies(cookies).ignoreContentType(true).
                            method(Connection.Method.GET).
                            followRedirects(true).
                            execute().parse();

            Elements linkElements = doc1.select("div.discover_header_block");

            // get(2) takes the third block; a page with fewer than three makes an
            // IndexOutOfBoundsException, which is caught below.
            Document doc2 = Jsoup.connect("https://mi.cubacel.net" + linkElements.
                    get(2).select("a").attr("href"))
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").
                            timeout(30000).cookies(cookies).ignoreContentType(true).
                            method(Connection.Method.GET).
                            followRedirects(true).
                            execute().parse();

            String toggle = doc2.getElementById("toogle-internet").attr("action");
            if (onoff) {
                // on
                Jsoup.connect("https://mi.cubacel.net" + toggle)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .timeout(30000).cookies(cookies)
                        .ignoreContentType(true)
                        .method(Connection.Method.POST)
                        .data("onoffswitchctm", "on")
                        .data("onoffswitch", "on")
                        .followRedirects(false)
                        .execute();
                // The POST response is discarded; reaching this line without an exception counts
                // as done.
                msg = context.getString(R.string.op_Done);
            } else {
                // off
                Jsoup
                        .connect("https://mi.cubacel.net" + toggle)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .timeout(30000).cookies(cookies)
                        .ignoreContentType(true)
                        .method(Connection.Method.POST)
                        .data("onoffswitchctm", "off")
                        .followRedirects(false)
                        .execute();
                msg = context.getString(R.string.op_Done);
            }
            return "";
        } catch (UnknownHostException | SocketTimeoutException e) {
            error1 = e.getMessage();
        } catch (IOException | IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            error1 = e.getMessage();
        }
        return null;
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onPostExecute(String xml) {
        if (error1 != null) {
            // A message containing "Unhandled content type" is shown as a plain connection error;
            // any other error is shown with its text.
            if (error1.contains("Unhandled content type")) {
                Toast.makeText(context, "Error de conexión", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Error obteniendo los datos de mi Cubacel: " + error1, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
