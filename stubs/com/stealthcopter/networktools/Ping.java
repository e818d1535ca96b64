/*
 * Stand-in for AndroidNetworkTools' Ping (com.stealthcopter.networktools), written for this app: it
 * pings an address with the system's ping command, or with InetAddress.isReachable when that
 * command cannot be run, once on the caller's thread or several times on a thread of its own.
 */
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping {

    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }

    private final String address;
    private int timeOutMillis = 1000;
    private int times = 1;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    /**
     * No check for a negative value here, unlike the library, which throws
     * IllegalArgumentException.
     */
    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /**
     * Unlike the library, where 0 means ping until cancelled, 0 here runs no ping and reports a
     * minimum of -1.
     */
    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    /** One ping, on the calling thread. */
    public PingResult doPing() throws UnknownHostException {
        return ping(InetAddress.getByName(address));
    }

    /** Pings the set number of times on a new thread, reporting each result and then the stats. */
    public Ping doPing(final PingListener listener) {
        new Thread(() -> {
            InetAddress ia;
            try {
                ia = InetAddress.getByName(address);
            } catch (UnknownHostException e) {
                listener.onError(e);
                return;
            }
            float minTimeTaken = -1;
            for (int i = 0; i < times; i++) {
                PingResult result = ping(ia);
                listener.onResult(result);
                if (result.isReachable && (minTimeTaken == -1 || result.timeTaken < minTimeTaken)) {
                    minTimeTaken = result.timeTaken;
                }
            }
            listener.onFinished(new PingStats(minTimeTaken));
        }).start();
        return this;
    }

    private PingResult ping(InetAddress ia) {
        String host = ia.getHostAddress();
        int timeoutSeconds = Math.max(1, timeOutMillis / 1000);
        long start = System.nanoTime();
        try {
            Process process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-n", "-c", "1", "-W", String.valueOf(timeoutSeconds), host});
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            boolean reachable = process.waitFor() == 0;
            Matcher time = TIME.matcher(output);
            return new PingResult(reachable, reachable && time.find() ? Float.parseFloat(time.group(1)) : 0);
        } catch (IOException e) {
            // No ping command here: fall back to Java's own reachability test.
            try {
                boolean reachable = ia.isReachable(timeOutMillis);
                return new PingResult(reachable, reachable ? (System.nanoTime() - start) / 1e6f : 0);
            } catch (IOException unreachable) {
                return new PingResult(false, 0);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new PingResult(false, 0);
        }
    }
}
