/*
 * Runs a sequence of checks on the current Wi-Fi connection and writes the outcome into a status
 * TextView, while stepping a percentage TextView through 10%, 20%, 40% and 60%. Each check that
 * fails writes its message and ends the sequence. If all pass, the TraceRoutes task continues it
 * asynchronously.
 */
package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import android.content.Context;
import android.widget.TextView;

import cu.lestebang.utiletecsa.R;

import info.debatty.java.stringsimilarity.JaroWinkler;

public class WifiActions {
    public static final int SSL_WARNING_NOTIFICATION_ID = 8111;
    public static final int CANT_VERIFY_SSL_WARNING_NOTIFICATION_ID = 8112;
    public static final int NO_OFFICIAL_AP_WARNING_NOTIFICATION_ID = 8113;
    public static final int SIMILAR_WIFI_NAME_WARNING_NOTIFICATION_ID = 8114;
    public static final int TRACEROUTE_WARNING_NOTIFICATION_ID = 8115;

    private static final String WIFI_ETECSA_SSID = "WIFI_ETECSA";
    public static final String CAPTIVE_PORTAL_ADDRESS = "secure.etecsa.net";
    public static final String CAPTIVE_PORTAL_URL = "https://" + CAPTIVE_PORTAL_ADDRESS + ":8443/";
    /**
     * Set at the start of runChecks and used by mostrarAlerta, so the private checks only work
     * after runChecks has stored it.
     */
    private TextView tvIsWifiETECSASec;

    public void runChecks(Context context, TextView tvIsWifiETECSASec, TextView tvPercentCheckWi) {
        this.tvIsWifiETECSASec = tvIsWifiETECSASec;

        if (!WifiUtils.isWifiEnabled(context)) {
            try {
                // Catches a null status view so the disabled-Wi-Fi case returns without crashing;
                // no percentage is set in this case.
                this.tvIsWifiETECSASec.setText(R.string.wif_off);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }

        tvPercentCheckWi.setText("10%");
        if (!checkSimilarWifiName(context)) {
            return;
        }

        tvPercentCheckWi.setText("20%");

        if (!isWifiEtecsaSSID(context)) {
            this.tvIsWifiETECSASec.setTextColor(context.getResources().getColor(R.color.red));
            this.tvIsWifiETECSASec.setText(R.string.no_we);
            return;
        }
        tvPercentCheckWi.setText("40%");

        if (!checkApAddress(context)) {
            return;
        }
        tvPercentCheckWi.setText("60%");
        new TraceRoutes(context, tvIsWifiETECSASec, tvPercentCheckWi).execute();
    }

    private boolean isWifiEtecsaSSID(Context context) {
        String currentSSID = WifiUtils.getCurrentSSID(context);
        // Exact, case-sensitive match; calling equals on the constant makes a null SSID a plain
        // mismatch.
        return WIFI_ETECSA_SSID.equals(currentSSID);
    }


    private boolean checkSimilarWifiName(Context context) {
        // The SSID is passed through StringTrimmer.trim with "_" and then with " ", and is
        // lowercased before comparison.
        String currentSSID = StringTrimmer.trim(WifiUtils.getCurrentSSID(context), "_");
        currentSSID = StringTrimmer.trim(currentSSID, " ");
        currentSSID = currentSSID.toLowerCase();
        String etecsaSSID = WIFI_ETECSA_SSID.toLowerCase();

        JaroWinkler jaroWinkler = new JaroWinkler();
        double similarityEtecsa;
        // The official name itself is skipped, so only other names are scored. For example, a name
        // that differs from WIFI_ETECSA_SSID only in letter case lowercases to the same string and
        // scores 1.0; being at least 0.88, it is treated as a look-alike.
        if (!isWifiEtecsaSSID(context)) {
            similarityEtecsa = jaroWinkler.similarity(currentSSID, etecsaSSID);
            if (similarityEtecsa >= 0.88) {
                mostrarAlerta(context);
                return false;
            }
        }
        return true;
    }

    private boolean checkApAddress(Context context) {
        String currentBSSID = WifiUtils.getCurrentBSSID(context);
        // If the MacUtils check rejects the access point's BSSID, the same alert is shown and the
        // sequence stops before the traceroute.
        if (!MacUtils.isHuaweiAddress(currentBSSID)) {
            mostrarAlerta(context);
            return false;
        }

        return true;
    }

    private void mostrarAlerta(Context context) {
            tvIsWifiETECSASec.setTextColor(context.getResources().getColor(R.color.red));
            tvIsWifiETECSASec.setText(context.getString(R.string.not_connected_official_ap));
    }
}
