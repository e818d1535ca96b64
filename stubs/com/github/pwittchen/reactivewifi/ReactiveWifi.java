/*
 * Stand-in for the ReactiveWiFi library (com.github.pwittchen.reactivewifi, RxJava 2), written for
 * this app: the two observables that follow the Wi-Fi signal level and the Wi-Fi state through
 * WifiManager and its broadcasts.
 */
package com.github.pwittchen.reactivewifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import io.reactivex.Observable;

public final class ReactiveWifi {

    private ReactiveWifi() {
    }

    /** Emits the current signal level, then a new one on each RSSI change. */
    public static Observable<WifiSignalLevel> observeWifiSignalLevel(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(signalLevel(wifiManager));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            emitter.onNext(signalLevel(wifiManager));
        });
    }

    /** Emits the current Wi-Fi state, then a new one on each change. */
    public static Observable<WifiState> observeWifiStateChange(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(WifiState.fromState(intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            emitter.onNext(WifiState.fromState(wifiManager.getWifiState()));
        });
    }

    private static WifiSignalLevel signalLevel(WifiManager wifiManager) {
        int rssi = wifiManager.getConnectionInfo().getRssi();
        return WifiSignalLevel.values()[WifiManager.calculateSignalLevel(rssi, WifiSignalLevel.values().length)];
    }
}
