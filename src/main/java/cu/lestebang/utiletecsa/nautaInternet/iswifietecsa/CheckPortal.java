/*
 * Checks on a background thread whether a GET to the given URL answers HTTP 200. It then sets a
 * status TextView to one of two color-and-message pairs and sets a progress label to 100%. The
 * outcome travels through isWifiOk, not through the Boolean result, which is true on every path.
 */
package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import cu.lestebang.utiletecsa.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class CheckPortal extends AsyncTask<String, Void, Boolean> {
    private final Context mContext;
    private final TextView tvIsWifiETECSASec;
    private boolean isWifiOk;
    private final TextView tvPercerntCheckWi;

    CheckPortal(Context c, TextView checkWifi, TextView percerntCheckWi) {
        tvIsWifiETECSASec = checkWifi;
        tvPercerntCheckWi = percerntCheckWi;
        mContext = c;
        // Starts as true; only a failure inside doInBackground clears it.
        isWifiOk = true;
    }

    @Override
    protected Boolean doInBackground(String... url) {
        try {
            // Any exception lands in the catch, including a non-200 status thrown by checkResponse
            // or execute being called with no URL.
            return checkConnection(url[0]);
        } catch (Exception e) {
            isWifiOk = false;
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!isWifiOk) {
            tvIsWifiETECSASec.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            tvIsWifiETECSASec.setTextColor(mContext.getResources().getColor(R.color.white));
            tvIsWifiETECSASec.setText(mContext.getString(R.string.not_connected_official_ap));
        } else {
            tvIsWifiETECSASec.setBackgroundColor(mContext.getResources().getColor(R.color.nautaWifiStrong));
            tvIsWifiETECSASec.setTextColor(mContext.getResources().getColor(R.color.white));
            tvIsWifiETECSASec.setText(mContext.getString(R.string.conexinok));
        }
        // Set in both branches, marking the check as finished whatever its outcome.
        tvPercerntCheckWi.setText("100%");
    }

    private boolean checkConnection(String urlString) throws IOException {
        URL urlico = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) urlico.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        checkResponse(connection);

        return true;
    }

    //method to check response code
    private void checkResponse(final HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        // Only exactly 200 passes; other 2xx codes such as 204 count as failure.
        if (HttpURLConnection.HTTP_OK != responseCode) {
            throw new IOException("HttpStatus: " + responseCode);
        }
    }
}
