package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state, name and access point address of the current connection, for WifiActions.
 */
class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        // Obtained through the application context, so the manager holds no activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /** The SSID without the quotes WifiInfo puts around it; "" when not connected. */
    static String getCurrentSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // WifiInfo gives UNKNOWN_SSID when there is no connection or the name is withheld; both
        // map to "".
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        // The length check keeps a lone quote from being cut to an empty range.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The access point's MAC address, xx:xx:xx:xx:xx:xx. */
    static String getCurrentBSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        // null when there is no connection info; otherwise the value WifiInfo reports, unchecked.
        return info == null ? null : info.getBSSID();
    }
}
