/*
 * Shows a month's connection summary and per-session list from the Nauta user portal. It starts
 * with text passed in the launching intent and reloads when the user picks a month or a page. Each
 * non-placeholder selection in either spinner starts a GetHistoryConnection task. That task POSTs
 * for the month summary and then GETs one list page, using the csrf token and cookie map copied
 * from the intent. The background step fills only the task's own builders and fields;
 * onPostExecute writes them to the three text views and rebuilds the page spinner from the parsed
 * page count, or shows a toast when any step set an error.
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

public class HistoryConnectionActivity extends AppCompatActivity {

    final private String ua =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko)" +
                    " Chrome/12.0.742.122 Safari/534.30";
    private String csrf;
    private Map<String, String> mapCookiesNauta;
    private TextView tvDetail, tvConn, tvMonthConn;
    /**
     * Record count used as a path segment of the list URL. It comes from the intent and is handed
     * to each task, which replaces its own copy with the summary's first heading.
     */
    private String records;
    /**
     * Two-digit month string, "01" to "12", reused for page requests while the month spinner still
     * shows its placeholder.
     */
    private String month;
    private Spinner spPages;
    private int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        records = getIntent().getStringExtra("records");
        totalPages = getIntent().getIntExtra("pages", 0);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so mes + 1 is the month number and values 0 to 8 get a
        // leading zero: mes = 2 gives "03", and mes = 10 gives "11".
        int mes = calendar.get(Calendar.MONTH);
        if (mes < 9) {
            month = "0" + (mes + 1);
        } else {
            month = String.valueOf(mes + 1);
        }
        Spinner spMonthHD = findViewById(R.id.spMonthHD);
        ArrayList<String> lestAdapter = new ArrayList<>();
        lestAdapter.add("Mes");
        // Lists "01" through the current month after the "Mes" placeholder. The loop overwrites
        // month and leaves it at the current month's string, the same value set above.
        for (int i = 1; i <= mes + 1; i++) {
            if (i <= 9) {
                month = "0" + i;
            } else {
                month = String.valueOf(i);
            }
            lestAdapter.add(month);
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, lestAdapter);
        spMonthHD.setAdapter(spinnerAdapter);
        String logDetailH = getIntent().getStringExtra("logDetail");
        String logConnH = getIntent().getStringExtra("logConn");
        csrf = getIntent().getStringExtra("csrf");
        HashMap<?, ?> mapCookies = (HashMap<?, ?>) getIntent().getSerializableExtra("mapCookiesNauta");
        // The intent extra is cast unchecked to a String map and copied; requireNonNull throws
        // when the extra is absent, which ends onCreate.
        mapCookiesNauta = new HashMap<>(Objects.requireNonNull((Map<? extends String, ? extends String>) mapCookies));

        spMonthHD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String me = parent.getSelectedItem().toString();

                // Position 0 is the placeholder, so only a real month starts a load, always at
                // page 1 and with the records value from the intent.
                if (position > 0) {
                    new GetHistoryConnection(me, "1", records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spPages = findViewById(R.id.spPages);
        // Builds the page spinner from the intent's page count; a count of 0 leaves only the
        // placeholder.
        addPagesSpinner(totalPages);

        spPages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    String page = parent.getSelectedItem().toString();

                    // With the placeholder still selected, month keeps its last value (at first
                    // the current month), so a page can be fetched without choosing a month.
                    if (spMonthHD.getSelectedItem().equals("Mes")) {
                    } else {
                        month = spMonthHD.getSelectedItem().toString();
                    }
                    new GetHistoryConnection(month, page, records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvDetail = findViewById(R.id.tvDetail);
        tvDetail.setText(logDetailH);
        tvConn = findViewById(R.id.tvConn);
        tvConn.setText(logConnH);
        tvMonthConn = findViewById(R.id.tvMonthConn);
        String titule = getString(R.string.historyDetail) + " " + month;
        tvMonthConn.setText(titule);
    }

    private class GetHistoryConnection extends AsyncTask<Void, Void, Void> {

        private final String me, page;
        /**
         * records starts as the value passed in and is overwritten by the summary's first heading
         * before it goes into the list URL.
         */
        private String error, records;
        private ProgressDialog progressDialoge;
        final StringBuilder logDetailBuild = new StringBuilder();
        String logConn = "";
        final StringBuilder logConnBuild = new StringBuilder();
        /**
         * Stays 0 unless the pagination text parses, and onPostExecute always rebuilds the page
         * spinner from it.
         */
        private int pages;

        GetHistoryConnection(String mes, Object page, String records) {
            this.page = page.toString();
            this.me = mes;
            this.records = records;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error = null;
            progressDialoge = new ProgressDialog(HistoryConnectionActivity.this);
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

                // Redirects are not followed, so a redirect response is parsed as returned rather
                // than the page it points to.
                Document doc = Jsoup.connect("https://www.portal.nauta.cu/useraaa/service_detail_summary")
                        .timeout(30000)
                        .userAgent(ua)
                        .cookies(mapCookiesNauta)
                        .data("csrf", csrft)
                        .data("year_month", an + "-" + me)
                        .data("list_type", "service_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute()
                        .parse();

                try {
                    Elements eventElements = doc.select("h5");
                    int count = 0;
                    // The first six h5 headings are read in order as connections, total time,
                    // total amount, upload, download and total traffic. Any further headings are
                    // counted but ignored.
                    for (Element element : eventElements) {
                        if (count == 0) {
                            logDetailBuild.append("Conexiones: ").append(element.ownText());
                            // This heading's text becomes the record count in the list URL that
                            // follows.
                            records = element.ownText();
                        }
                        if (count == 1) {
                            logDetailBuild.append("\nTiempo total: ").append(element.ownText());
                        }
                        if (count == 2) {
                            logDetailBuild.append("\nImporte Total: ").append(element.ownText());
                        }
                        if (count == 3) {
                            logDetailBuild.append("\nSubida: ").append(element.ownText());
                        }
                        if (count == 4) {
                            logDetailBuild.append("\nDescarga: ").append(element.ownText());
                        }
                        if (count == 5) {
                            logDetailBuild.append("\nTráfico total: ").append(element.ownText());
                        }
                        count = count + 1;
                    }
                } catch (Exception e) {
                    // A failure here sets the error but does not stop the list request below.
                    error = "Error";
                    e.printStackTrace();
                }

                Document doc2 = Jsoup.connect("https://www.portal.nauta.cu/useraaa/service_detail_list/" + an + "-" + me + "/" + records + "/" + page)
                        .userAgent(ua)
                        .timeout(30000)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(false)
                        .execute()
                        .parse();

                Elements eventElements2 = doc2.select("div.container");
                // Without a container there is no list, and the error message makes onPostExecute
                // show a toast instead of the text.
                if (eventElements2.size() > 0) {
                    Elements element = eventElements2.get(0).select("td");

                    // Cells are taken six at a time as one session: start, end, time used, upload,
                    // download and amount. If the cell count is not a multiple of six, get throws
                    // and the last catch turns that into "Error".
                    for (int i = 0; i < element.size(); i = i + 6) {
                        logConnBuild.append("Inicio de sesión:        ").append(element.get(i).ownText()).append("\n");
                        logConnBuild.append("Fin de sesión:            ").append(element.get(i + 1).ownText()).append("\n");
                        logConnBuild.append("Tiempo consumido: ").append(element.get(i + 2).ownText()).append("\n");
                        logConnBuild.append("Subida:                        ").append(element.get(i + 3).ownText()).append("\n");
                        logConnBuild.append("Descarga:                   ").append(element.get(i + 4).ownText()).append("\n");
                        logConnBuild.append("Importe:                      ").append(element.get(i + 5).ownText()).append("\n\n");
                    }
                } else error = "Sin datos para el mes actual";

                int indexpage = 1;
                Elements links = doc2.select("li.hide-on-med-and-down");
                // Takes the span of the second hide-on-med-and-down item and parses the text
                // before its first space as the page count. A missing item or number lands in the
                // last catch, and pages stays 0.
                Elements tex = links.get(indexpage).select("span");
                String sepa[] = tex.text().split(" ");
                pages = Integer.parseInt(sepa[0]);

            } catch (UnknownHostException | SocketTimeoutException e) {
                // Host lookup failures and the 30-second timeouts report the login-error text plus
                // the exception message.
                error = HistoryConnectionActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = HistoryConnectionActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (Exception e) {
                // Indexing and number parsing failures from the steps above end here with a bare
                // "Error".
                error = "Error";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The page spinner is rebuilt before the error check, so after a failure that left
            // pages at 0 it holds only the placeholder.
            addPagesSpinner(pages);

            if (error == null) {
                tvDetail.setText(logDetailBuild);
                tvConn.setText(logConnBuild);
                // The title shows the month this task was started with, not the month field.
                String titule = getString(R.string.historyDetail) + " " + me;
                tvMonthConn.setText(titule);
            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            if (progressDialoge != null) {
                // The dialog is dismissed only while the activity is neither destroyed nor
                // finishing, so dismiss never touches a window being torn down.
                if (progressDialoge.isShowing() && !HistoryConnectionActivity.this.isDestroyed() && !HistoryConnectionActivity.this.isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Fills the page spinner with the "Página" placeholder followed by 1 through pages; a count of
     * 0 or less gives the placeholder alone.
     */
    private void addPagesSpinner(int pages) {
        ArrayList<String> hListPages = new ArrayList<>();
        hListPages.add("Página");
        for (int i = 1; i <= pages; i++) {
            hListPages.add(String.valueOf(i));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(HistoryConnectionActivity.this,
                R.layout.spinner_item, hListPages);
        spPages.setAdapter(spinnerAdapter);
    }
}
