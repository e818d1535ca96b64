package cu.lestebang.utiletecsa.nautaInternet.nauta.rxnauta;

import android.content.Context;

import cu.lestebang.utiletecsa.nautaInternet.nauta.LogoutNautaWifiHogar;

/**
 * Closes the captive portal session for the quick-settings tile, on the caller's thread, with the
 * logout of LogoutNautaWifiHogar.
 */
public class LogoutNautaWifiHogarRx {

    /** True when the portal confirmed the logout. */
    public boolean callLogoutRx(Context context) {
        // A new instance per call, so no state carries over between tile taps.
        return new LogoutNautaWifiHogar(context).logoutOnThisThread();
    }
}
