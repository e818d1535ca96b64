/*
 * Shows a month's recharge summary and recharge list from the Nauta user portal, first with text
 * passed in the launching intent and then reloaded when a month is picked. Picking a month starts
 * GetHistoryRecharge. That task POSTs for the summary, derives the page count from the record
 * total, and GETs every list page in turn, collecting all rows into one text. Every request shares
 * the csrf token and cookie map from the intent. onPostExecute writes the results to the three
 * text views or, if any step set an error, shows a toast instead.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cu.lestebang.utiletecsa.R;

import j$.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HistoryRechargeActivity extends AppCompatActivity {

    final private String ua =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko)" +
                    " Chrome/12.0.742.122 Safari/534.30";
    private String csrf;
    private Map<String, String> mapCookiesNauta;
    private TextView tvDetail, tvConn, tvMonthConn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_recharge);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and values below 9 get a leading zero: mes = 0 gives "01",
        // and mes = 11 gives "12".
        int mes = calendar.get(Calendar.MONTH);
        String month;
        if (mes < 9) {
            month = "0" + (mes + 1);
        } else {
            month = String.valueOf(mes + 1);
        }
        Spinner spMonthHDR = findViewById(R.id.spMonthHDR);
        ArrayList<String> lestAdapter = new ArrayList<>();
        lestAdapter.add("Seleccione mes");
        // Offers "01" up to the current month after the "Seleccione mes" placeholder, leaving
        // month at the current month's string for the title.
        for (int i = 1; i <= mes + 1; i++) {
            if (i <= 9) {
                month = "0" + i;
            } else {
                month = String.valueOf(i);
            }
            lestAdapter.add(month);
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, lestAdapter);
        spMonthHDR.setAdapter(spinnerAdapter);
        String logDetailH = getIntent().getStringExtra("logDetail");
        String logConnH = getIntent().getStringExtra("logConn");
        csrf = getIntent().getStringExtra("csrf");
        HashMap<?, ?> mapCookies = (HashMap<?, ?>) getIntent().getSerializableExtra("mapCookiesNauta");
        // Unchecked cast of the intent extra to a String map, then copied; requireNonNull throws
        // when the extra is missing.
        mapCookiesNauta = new HashMap<>(Objects.requireNonNull((Map<? extends String, ? extends String>) mapCookies));

        spMonthHDR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String me = parent.getSelectedItem().toString();
                // Position 0 is the placeholder, so only a chosen month starts a load.
                if (position > 0) {
                    new GetHistoryRecharge(me).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvDetail = findViewById(R.id.tvDetail1);
        tvDetail.setText(logDetailH);
        tvConn = findViewById(R.id.tvConn1);
        tvConn.setText(logConnH);
        tvMonthConn = findViewById(R.id.tvMonthConn1);
        String titule = getString(R.string.recNauta) + " " +month;
        tvMonthConn.setText(titule);
    }

    /**
     * Loads the recharge list for month me. The summary POST gives the count, and the list GETs
     * ask for each page computed from it.
     */
    private class GetHistoryRecharge extends AsyncTask<Void, Void, Void> {

        private final String me;
        private String error;
        private ProgressDialog progressDialoge;
        final StringBuilder logDetailBuild = new StringBuilder();
        /**
         * Collects the rows of every page in request order, with a blank line after each recharge.
         */
        final StringBuilder logConnBuild = new StringBuilder();

        GetHistoryRecharge(String mes) {
            this.me = mes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error = null;
            progressDialoge = new ProgressDialog(HistoryRechargeActivity.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Backing out of the dialog cancels the task; AsyncTask then calls onCancelled instead
            // of onPostExecute, so the views keep their old text.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String csrft = csrf;
                Calendar calendar = Calendar.getInstance();
                // Only the current year is sent, joined to the two-digit month as in an + "-03".
                String an = String.valueOf(calendar.get(Calendar.YEAR));
                Document doc1 = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_detail_summary")
                        .timeout(30000)
                        .userAgent(ua)
                        .cookies(mapCookiesNauta)
                        .data("csrf", csrft)
                        .data("year_month", an + "-" + me)
                        .data("list_type", "recharge_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute()
                        .parse();

                // Default used when the summary has no headings, so the page count below comes out
                // 0.
                String records = "0";
                try {
                    Elements eventElements = doc1.select("h5");
                    int count = 0;
                    // Reads the first heading as the recharge count and the second as the total
                    // amount; later headings are counted but ignored.
                    for (Element element : eventElements) {
                        if (count == 0) {
                            logDetailBuild.append("Recargas: ").append(element.ownText());
                            records = element.ownText();
                        }
                        if (count == 1) {
                            logDetailBuild.append("\nImporte Total: ").append(element.ownText());
                        }
                        count = count + 1;
                    }
                } catch (Exception e) {
                    // Sets the error but still goes on to the page requests.
                    error = "Error";
                    e.printStackTrace();
                }

                // Page count at 15 records per page
                int nrpages = Integer.parseInt(records) / 15,
                        rpages = Integer.parseInt(records) % 15;
                String pages;
                // Rounds up: 30 records give 2 full pages and no remainder, so 2. A non-numeric
                // count throws NumberFormatException at the parse above and ends in the generic
                // catch.
                if (rpages > 0) pages = String.valueOf(nrpages + 1);
                else pages = String.valueOf(nrpages);

                // Requests each page from 1 to the page count, so with 31 records the URLs end
                // ".../31/1" to ".../31/3". With 0 records the only one ends ".../0/0".
                int totalPages = Integer.parseInt(pages);
                // Every page request reuses the same summary count in its path and adds its rows
                // to the one shared builder.
                for (int p = Math.min(1, totalPages); p <= totalPages; p++) {
                Document doc = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_detail_list/" + an + "-" + me + "/" + records + "/" + p)
                        .userAgent(ua)
                        .timeout(30000)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(false)
                        .execute()
                        .parse();

                Elements eventElements2 = doc.select("div.container");
                // A page without a container sets the no-data message. The loop still fetches the
                // remaining pages, but the set error makes onPostExecute show only the toast.
                if (eventElements2.size() > 0) {
                    Element element = eventElements2.get(0);

                    Elements element2 = element.select("td");

                    // Cells are read four at a time as date, amount, channel and type. If the cell
                    // count is not divisible by four, get throws into the generic catch.
                    for (int i = 0; i < element2.size(); i = i + 4) {
                        logConnBuild.append("Fecha:    ").append(element2.get(i).ownText()).append("\n");
                        logConnBuild.append("Importe: ").append(element2.get(i + 1).ownText()).append("\n");
                        logConnBuild.append("Canal:     ").append(element2.get(i + 2).ownText()).append("\n");
                        logConnBuild.append("Tipo:       ").append(element2.get(i + 3).ownText()).append("\n\n");
                    }
                } else
                    error = "Sin datos para el mes actual";
                }

            } catch (UnknownHostException | SocketTimeoutException e) {
                // Host lookup failures and the 30-second timeouts report the login-error text plus
                // the exception message.
                error = HistoryRechargeActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = HistoryRechargeActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (Exception e2) {
                // Parsing and indexing failures from the summary count or the rows end here with a
                // bare "Error".
                error = "Error";
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (error == null) {
                tvDetail.setText(logDetailBuild);
                tvConn.setText(logConnBuild);
                // The title shows the month this task loaded.
                String titule = getString(R.string.recNauta) + " " + me;
                tvMonthConn.setText(titule);
            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            if (progressDialoge != null) {
                // The dialog is dismissed only while the activity is neither destroyed nor
                // finishing.
                if (progressDialoge.isShowing()
                        && !HistoryRechargeActivity.this.isDestroyed()
                        && !HistoryRechargeActivity.this.isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }
}
