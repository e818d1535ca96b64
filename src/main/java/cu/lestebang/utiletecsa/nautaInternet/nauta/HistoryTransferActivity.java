/*
 * Shows one month's transfer history from the user portal. onCreate builds a month spinner and a
 * page spinner from intent extras (record count, page count, csrf token, session cookies) and
 * displays the text passed in. Choosing a month or a page starts a GetHistoryTransfer task. The
 * task POSTs the month summary, reads the count and the total from its headings, then GETs the
 * list for year-month, record count and page, formatting each transfer as three cells.
 * onPostExecute rebuilds the page spinner from the parsed page count and either updates the three
 * text views or toasts the error.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.annotation.SuppressLint;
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

public class HistoryTransferActivity extends AppCompatActivity {

    private TextView tvDetail, tvMonthConn, tvConn;
    /**
     * records is the record count from the intent and is passed to every task. month is the
     * two-digit month used when a page is picked with no month chosen, and it also fills the
     * initial header.
     */
    private String records, month;
    private Spinner spPagesT;

    /**
     * Copy of the session cookies from the intent, sent with both portal requests of every task.
     */
    private Map<String, String> mapCookiesNauta;

    /**
     * Token from the intent, posted with the summary request only. The list request does not carry
     * it.
     */
    private String csrf;
    /**
     * Page count from the intent, used only to build the first page spinner. Tasks rebuild the
     * spinner from their own count.
     */
    private int pages;
    private final String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) " +
            "AppleWebKit/534.30 (KHTML, like Gecko) " +
            "Chrome/12.0.742.122 Safari/534.30";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_transfer);

        records = getIntent().getStringExtra("records");
        pages = getIntent().getIntExtra("pages", 0);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so c+1 is the calendar month and values below 9 get a
        // leading zero. For example, c=2 gives "03".
        int c = calendar.get(Calendar.MONTH);

        if (c < 9) {
            month = "0" + (c + 1);
        } else {
            month = String.valueOf(c + 1);
        }


        Spinner spMonthHDT = findViewById(R.id.spMonthHDT);
        ArrayList<String> months = new ArrayList<>();
        months.add("Mes");
        // Lists months 01 up to the current one after the placeholder, so no later month of the
        // current year can be picked. The last pass writes the current month, so month ends with
        // the same value computed above.
        for (int i = 1; i <= c + 1; i++) {
            if (i <= 9) {
                month = "0" + i;
            } else {
                month = String.valueOf(i);
            }
            months.add(month);
        }
        ArrayAdapter<String> adapterM = new ArrayAdapter<>(this, R.layout.spinner_item, months);
        spMonthHDT.setAdapter(adapterM);

        String logDetail = getIntent().getStringExtra("logDetail");
        String logConn = getIntent().getStringExtra("logConn");
        csrf = getIntent().getStringExtra("csrf");

        // A missing cookie extra makes requireNonNull throw, and onCreate fails.
        @SuppressWarnings("unchecked")
        HashMap<String, String> cookies = (HashMap<String, String>) getIntent().getSerializableExtra("mapCookiesNauta");

        mapCookiesNauta = new HashMap<>(Objects.requireNonNull(cookies));


        spMonthHDT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedMonth = parent.getSelectedItem().toString();
                // Position 0 is the placeholder, so only a real month starts a fetch. That fetch
                // always asks for page 1, using the record count from the intent.
                if (position > 0) {

                    new GetHistoryTransfer(selectedMonth, "1", records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spPagesT = findViewById(R.id.spPagesT);
        addPagesSpinner(pages);

        spPagesT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    String selectedPage = parent.getSelectedItem().toString();
                    // With the placeholder still selected, the page is fetched for the month
                    // field, which defaults to the current month. Otherwise the chosen month is
                    // also written into month for later page picks.
                    if(!spMonthHDT.getSelectedItem().equals("Mes"))
                        month = spMonthHDT.getSelectedItem().toString() ;
                    new GetHistoryTransfer(month, selectedPage, records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvDetail = findViewById(R.id.tvDetail2);
        tvDetail.setText(logDetail);
        tvConn = findViewById(R.id.tvConn2);
        tvConn.setText(logConn);
        tvMonthConn = findViewById(R.id.tvMonthConn2);
        // month still holds the current month at this point.
        tvMonthConn.setText(getString(R.string.transferNauta) + " " + month);

    }


    /**
     * Replaces the adapter with the placeholder followed by 1..pages. A count of zero or below
     * leaves only the placeholder.
     */
    private void addPagesSpinner(int pages) {

        ArrayList<String> pagesA = new ArrayList<>();
        pagesA.add("Página");

        for (int i = 1; i <= pages; i++) {
            pagesA.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, pagesA);
        spPagesT.setAdapter(adapter);

    }

    @SuppressLint("StaticFieldLeak")
    private class GetHistoryTransfer extends AsyncTask<Void, Void, Void> {

        final StringBuilder logDetailBuild = new StringBuilder();
        final StringBuilder logConnBuild = new StringBuilder();

        private String error;
        /**
         * Page total read from the list page. It stays 0 if parsing fails, which leaves only the
         * placeholder in the page spinner afterwards.
         */
        private int pages;
        private final String monthSelected;
        private final String page;
        private ProgressDialog progressDialoge;
        /**
         * Starts with the caller's value and is replaced by the first h5 heading of the summary.
         * The list URL then uses that replaced value.
         */
        private String records;

        GetHistoryTransfer(String monthSelected, Object page, String records) {
            this.page = page.toString();
            this.monthSelected = monthSelected;
            this.records = records;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error = null;

            progressDialoge = new ProgressDialog(HistoryTransferActivity.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Cancelling the dialog cancels the task. AsyncTask then skips onPostExecute, so
            // nothing from that run is displayed.
            progressDialoge.setOnCancelListener(dialog -> {
                cancel(true);
            });

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String csrf = HistoryTransferActivity.this.csrf;
                String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                // The year is always the current one, joined to the two-digit month with a hyphen,
                // which is the year_month form value.
                String yearMonth = year + "-" + monthSelected;

                // Redirects are not followed, so the parsed body is whatever this address itself
                // returns. The summary must come first because it supplies the record count used
                // in the list path.
                Document document = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_detail_summary").timeout(30 * 1000).userAgent(userAgent)
                        .cookies(mapCookiesNauta).data("csrf", csrf).data("year_month", yearMonth).data("list_type", "transfer_detail").method(Connection.Method.POST)
                        .followRedirects(false).execute().parse();

                try {
                    // cont indexes the h5 headings. The first holds the transfer count and the
                    // second the total amount; later headings are ignored.
                    int cont = 0;

                    Elements infos = document.select("h5");
                    for (Element info : infos) {
                        if (cont == 0) {
                            logDetailBuild.append("Transferencias" + ": ").append(info.ownText());
                            records = info.ownText();
                        }
                        if (cont == 1) {
                            logDetailBuild.append("\nImporte Total" + ": ").append(info.ownText());
                        }
                        cont++;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure here is recorded but does not stop the list request below.
                    error = "Error";
                }


                Connection.Response response;
                Document docF;

                response = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_detail_list/" + year + "-" + monthSelected + "/" + records + "/" + page).userAgent(userAgent).timeout(30 * 1000)
                        .cookies(mapCookiesNauta).method(Connection.Method.GET).followRedirects(false).execute();
                docF = response.parse();
                Elements data = docF.select("div.container");

                // Only the first div.container is read. Its td cells come in threes per transfer:
                // date, amount and destination account. A cell count that is not a multiple of
                // three makes get throw, which ends in the generic error.
                if (data.size() > 0) {
                    Elements info = data.get(0).select("td");
                    for (int i = 0; i < info.size(); i += 3) {
                        logConnBuild.append("Fecha:                  ").append(info.get(i).ownText()).append("\n");
                        logConnBuild.append("Importe" + ":               ").append(info.get(i + 1).ownText()).append("\n");
                        logConnBuild.append("Cuenta Destino" + ": ").append(info.get(i + 2).ownText()).append("\n\n");

                    }
                } else {
                    // This case is set without throwing, so the page count below is still parsed.
                    error = "Sin datos para el mes actual";
                }

                // Takes the second matching list item, reads its span text and keeps the first
                // space-separated token, so text starting "4 " gives 4. A missing item or a
                // non-numeric token lands in the generic catch, and pages stays 0.
                pages = Integer.parseInt(docF.select("li.hide-on-med-and-down").get(1).select("span").text().split(" ")[0]);


            } catch (UnknownHostException | SocketTimeoutException e) {
                error = HistoryTransferActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

            } catch (IOException e) {
                e.printStackTrace();
                error = HistoryTransferActivity.this.getString(R.string.actv_portalnauta_loginerror) + e.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                error = "Error";

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on success and on error alike, so a failed run resets the page choices to that
            // run's count.
            addPagesSpinner(pages);

            if (error == null) {
                tvDetail.setText(logDetailBuild);
                tvConn.setText(logConnBuild);
                tvMonthConn.setText(getString(R.string.transferNauta) + " " + monthSelected);

            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            // The dialog is dismissed only while the activity is still alive, so no window call is
            // made on a finishing or destroyed activity.
            if (progressDialoge != null && progressDialoge.isShowing() && !isDestroyed() && !isFinishing())
                progressDialoge.dismiss();

        }
    }
}
