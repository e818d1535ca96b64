/*
 * Stand-in for AndroidNetworkTools' PingStats, written for this app: the summary of a series of
 * pings.
 */
package com.stealthcopter.networktools.ping;

public class PingStats {
    private final float minTimeTaken;

    public PingStats(float minTimeTaken) {
        this.minTimeTaken = minTimeTaken;
    }

    /** Shortest round trip in milliseconds, or -1 when no ping was answered. */
    public float getMinTimeTaken() {
        return minTimeTaken;
    }
}
