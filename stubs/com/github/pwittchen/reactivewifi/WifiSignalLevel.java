/*
 * Stand-in for the ReactiveWiFi library's WifiSignalLevel, written for this app: the five signal
 * levels, from none to excellent, in the order WifiManager.calculateSignalLevel counts them.
 */
package com.github.pwittchen.reactivewifi;

public enum WifiSignalLevel {
    NO_SIGNAL, POOR, FAIR, GOOD, EXCELLENT
}
