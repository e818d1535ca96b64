/*
 * Runs a traceroute to CAPTIVE_PORTAL_ADDRESS off the main thread as one step of the Wi-Fi check
 * chain started by WifiActions. doInBackground sets isTraced when the trace shows more than one
 * known hop. onPostExecute then either marks the network as not the official access point, or
 * moves the progress to 80% and hands the same views on to CheckPortal.
 */
package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.qiniu.android.netdiag.Task;
import com.qiniu.android.netdiag.TraceRoute;

import cu.lestebang.utiletecsa.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TraceRoutes extends AsyncTask<String, Void, Void> {

    private final TextView tvIsWifiETECSASec;
    private final TextView tvPercerntCheckWi;
    private final Context mContext;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after it; it
     * stays false on any early return.
     */
    private Boolean isTraced;

    TraceRoutes(Context context, TextView tvIsWifiETECSASec, TextView tvPercerntCheckWi) {
        this.tvIsWifiETECSASec = tvIsWifiETECSASec;
        this.tvPercerntCheckWi = tvPercerntCheckWi;
        mContext = context;
        isTraced = false;
    }

    protected Void doInBackground(String... params) {
        try {
            // Only checks that the host resolves; if it doesn't, the method returns with isTraced
            // false, so onPostExecute still continues to CheckPortal.
            InetAddress.getByName(WifiActions.CAPTIVE_PORTAL_ADDRESS);

        } catch (UnknownHostException e) {
            return null;
        }

        CountDownLatch done;
        final List<TraceRoute.Result> results = new ArrayList<>();

        done = new CountDownLatch(1);
        // Per-line output is ignored; the final-result callback stores the result and releases the
        // latch.
        final Task traceTask = TraceRoute.start(WifiActions.CAPTIVE_PORTAL_ADDRESS,
                line -> {
                },
                result -> {
                    results.add(result);
                    done.countDown();
                });

        try {
            // Waits up to 10 seconds for a result, stops the trace, then waits up to 10 more
            // seconds; if the latch was already released, the second wait returns at once.
            done.await(10, TimeUnit.SECONDS);
            traceTask.stop();
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        if (results.size() > 0) {
            String tramos = results.get(0).content();

            // The tab-separated content is split into a list and grouped by
            // TraceRouteUtils.getJumps with 4; more than one known hop counts as traced.
            List<List<String>> saltos = TraceRouteUtils.getJumps(new ArrayList<>(Arrays.asList(tramos.split("\t"))), 4);

            if (TraceRouteUtils.countKnownjumps(saltos) > 1) {
                isTraced = true;
            }
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (isTraced) {
            tvIsWifiETECSASec.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            tvIsWifiETECSASec.setTextColor(mContext.getResources().getColor(R.color.white));
            tvIsWifiETECSASec.setText(mContext.getString(R.string.not_connected_official_ap));
        } else {
            tvPercerntCheckWi.setText("80%");
            new CheckPortal(mContext, tvIsWifiETECSASec, tvPercerntCheckWi).execute(WifiActions.CAPTIVE_PORTAL_URL);
        }
    }

}
