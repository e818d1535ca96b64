/*
 * Stand-in for the ReactiveWiFi library's WifiState, written for this app: WifiManager's Wi-Fi
 * states with their descriptions.
 */
package com.github.pwittchen.reactivewifi;

import android.net.wifi.WifiManager;

public enum WifiState {
    DISABLING(WifiManager.WIFI_STATE_DISABLING, "disabling"),
    DISABLED(WifiManager.WIFI_STATE_DISABLED, "disabled"),
    ENABLING(WifiManager.WIFI_STATE_ENABLING, "enabling"),
    ENABLED(WifiManager.WIFI_STATE_ENABLED, "enabled"),
    UNKNOWN(WifiManager.WIFI_STATE_UNKNOWN, "unknown");

    private final int state;
    public final String description;

    WifiState(int state, String description) {
        this.state = state;
        this.description = description;
    }

    static WifiState fromState(int state) {
        for (WifiState wifiState : values()) {
            if (wifiState.state == state) {
                return wifiState;
            }
        }
        return UNKNOWN;
    }
}
