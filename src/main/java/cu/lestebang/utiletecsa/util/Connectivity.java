/*
 * Answers two questions about the device's connection using system services. One is whether the
 * active network is a connected Wi-Fi network. The other is which mobile data technology is in
 * use, named through a fixed table keyed on the telephony network type. Neither method keeps any
 * state between calls.
 */
package cu.lestebang.utiletecsa.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import cu.lestebang.utiletecsa.R;

/**
 * The kind of mobile network in use and whether the connection is Wi-Fi.
 */
public class Connectivity {

    /**
     * Only the active network counts, so a Wi-Fi link that is not the active one gives false.
     */
    public boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which makes the result false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The mobile data network as "generation·technology", e.g. "4G·LTE" (callers keep the part
     * before the "·"). Reading it needs READ_PHONE_STATE; without it, or for an unknown type, the
     * text says the network is unknown.
     */
    public String getNetworkClass(Context context) {
        // Read once so that the permission fallback and the default case return the same text.
        String unknown = context.getString(R.string.util_red_desconocida);
        // getDataNetworkType needs this permission and throws SecurityException without it, so the
        // check must come first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return unknown;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getDataNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G·GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G·EDGE";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G·GSM";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G·CDMA";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G·1xRTT";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G·iDEN";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G·UMTS";
            // The three EVDO revisions share one label.
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G·EVDO";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G·HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G·HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G·HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G·HSPA+";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G·eHRPD";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G·TD-SCDMA";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G·LTE";
            // IWLAN is grouped with LTE under 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G·IWLAN";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G·NR";
            // Covers NETWORK_TYPE_UNKNOWN and any type that has no case above.
            default:
                return unknown;
        }
    }
}
