/*
 * Stand-in for AndroidNetworkTools' PingResult, written for this app: the outcome of one ping.
 */
package com.stealthcopter.networktools.ping;

public class PingResult {
    public final boolean isReachable;
    /** Round trip in milliseconds; 0 when the address did not answer. */
    public final float timeTaken;

    public PingResult(boolean isReachable, float timeTaken) {
        this.isReachable = isReachable;
        this.timeTaken = timeTaken;
    }
}
