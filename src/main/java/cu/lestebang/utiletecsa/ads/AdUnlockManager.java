/*
 * Gates a reward on the user viewing ads. showAdsAndUnlock checks connectivity and records a start
 * time. It then loads a script URL in an off-screen WebView and opens the smart link in an outside
 * app. When the host Activity resumes, onResumeCheck compares the elapsed time with MIN_AD_TIME
 * and shows either the unlock toast or a warning. The two calls share adOpened and adStartTime, so
 * onResumeCheck acts at most once for each showAdsAndUnlock call whose intent launched.
 */
package cu.lestebang.utiletecsa.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AdUnlockManager {
    private final Context context;
    private final String smartLinkUrl;
    private final String popunderScriptUrl;
    /**
     * Label that onResumeCheck logs and returns after a session, letting the caller tell which
     * manager the user came back from.
     */
    private final String position;

    /**
     * Set when an ad session starts and cleared by the next onResumeCheck, so repeated resumes do
     * not grade the same session twice.
     */
    private boolean adOpened = false;
    private long adStartTime = 0;
    /**
     * Threshold in milliseconds: returning 4999 ms after launch fails, while 5000 ms or more
     * unlocks.
     */
    private final long MIN_AD_TIME = 5000; // 5s minimum viewing time

    public AdUnlockManager(Context context, String smartLinkUrl, String popunderScriptUrl, String position) {
        this.context = context;
        this.smartLinkUrl = smartLinkUrl;
        this.popunderScriptUrl = popunderScriptUrl;
        this.position = position;
    }

    /**
     * Treats the device as online only when the active network reports a Wi-Fi or cellular
     * transport; with no active network the capabilities are null and the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
    }


    /**
     * Opens both Smartlink and Popunder ads, then unlocks if user waits.
     */
    public void showAdsAndUnlock() {
        if (!isOnline()) {
            Toast.makeText(context, "No hay conexión a internet", Toast.LENGTH_SHORT).show();
            return;
        }

        // Flag and start time are set before anything launches, so the time spent loading the
        // script and opening the browser counts toward the minimum.
        adOpened = true;
        adStartTime = System.currentTimeMillis();

        // Open Popunder (silent background)
        loadPopunderInWebView();
        // Open Smartlink (direct redirect)

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(smartLinkUrl));
            // The context need not be an Activity, so NEW_TASK is added; starting an activity from
            // a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Failed to open Smartlink ad", Toast.LENGTH_SHORT).show();
            // A failed launch clears the flag, so the next resume does not grade this attempt.
            adOpened = false;
        }

    }

    /**
     * Loads Popunder script in an invisible WebView (runs in background).
     */
    private void loadPopunderInWebView() {
        try {
            // The WebView is never attached to a layout and no field keeps it; it exists only to
            // run the script.
            WebView hiddenWebView = new WebView(context);
            hiddenWebView.getSettings().setJavaScriptEnabled(true);
            hiddenWebView.getSettings().setDomStorageEnabled(true);
            hiddenWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d("Popunder", "Loading Popunder...");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("Popunder", "Popunder script loaded");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("Popunder", "Failed to load: " + description);
                }
            });

            // The script URL is placed into a minimal page; a null base URL gives the page an
            // about:blank origin.
            String html = "<html><body><script src=\"" + popunderScriptUrl + "\"></script></body></html>";
            hiddenWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.e("Popunder", "Error loading Popunder: " + e.getMessage());
        }
    }


    /**
     * Call this in onResume() of your Activity.
     * Unlocks feature if the user stayed enough time.
     */
    public String onResumeCheck() {
        // Example: ads launched at t=10000 and a resume at t=16200 give 6200 ms, which is at least
        // 5000, so the feature unlocks. position is returned after either outcome, and an empty
        // string is returned when no session is open.
        if (adOpened) {
            adOpened = false;
            long timeSpent = System.currentTimeMillis() - adStartTime;
            if (timeSpent >= MIN_AD_TIME) {
                unlockFeature();
            } else {
                Toast.makeText(context, "Please view the ad before unlocking", Toast.LENGTH_SHORT).show();
            }
            Log.d("Ads", position);
            return position;
        }
        return "";
    }

    private void unlockFeature() {
        Toast.makeText(context, "Desbloqueado!", Toast.LENGTH_SHORT).show();
        Log.d("AdUnlockManager", "User unlocked the feature!");
    }
}
