/*
 * Stand-in for android-netdiag's TraceRoute (com.qiniu.android.netdiag), written for this app: it
 * traces the route to the given address on a thread of its own by running the system's
 * "ping -t TTL" for growing TTLs. Each hop adds four tab-ended fields to the result, "N.", the
 * hop's IP (empty when the hop did not answer), an empty field and the time. Where no ping command
 * can be run it falls back to one InetAddress.isReachable check of the address itself.
 */
package com.qiniu.android.netdiag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TraceRoute implements Task {

    private static final int MAX_HOP = 31;
    private static final int TIMEOUT_SECONDS = 1;
    /** "From 10.0.0.1 icmp_seq=1 Time to live exceeded": a router on the way. */
    private static final Pattern HOP_IP = Pattern.compile("From ([0-9.]+)");
    /** "64 bytes from 10.0.0.9: icmp_seq=1 ttl=64 time=1.2 ms": the address itself. */
    private static final Pattern END_IP = Pattern.compile("from ([0-9.]+):? icmp_seq=");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+ ?ms)");

    public interface Callback {
        void complete(Result r);
    }

    public static class Result {
        private final StringBuilder builder = new StringBuilder();

        public String content() {
            return builder.toString();
        }
    }

    private final String address;
    private final Output output;
    private final Callback complete;
    private volatile boolean stopped;

    private TraceRoute(String address, Output output, Callback complete) {
        this.address = address;
        this.output = output;
        this.complete = complete;
    }

    public static Task start(String address, Output output, Callback complete) {
        final TraceRoute traceRoute = new TraceRoute(address, output, complete);
        new Thread(traceRoute::run).start();
        return traceRoute;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    private void run() {
        InetAddress target;
        try {
            target = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            Result result = new Result();
            write(result, "unknown host " + address);
            complete.complete(result);
            return;
        }
        String ip = target.getHostAddress();
        Result result = new Result();
        for (int hop = 1; hop < MAX_HOP && !stopped; hop++) {
            long start = System.currentTimeMillis();
            String out;
            try {
                out = ping(ip, hop);
            } catch (IOException e) {
                reachableFallback(target, result);
                break;
            }
            long time = System.currentTimeMillis() - start;
            Matcher end = END_IP.matcher(out);
            if (end.find()) {
                Matcher pingTime = TIME.matcher(out);
                write(result, hop + ".\t" + end.group(1) + "\t\t" + (pingTime.find() ? pingTime.group(1) : time + "ms") + "\t");
                break;
            }
            Matcher router = HOP_IP.matcher(out);
            if (router.find()) {
                write(result, hop + ".\t" + router.group(1) + "\t\t" + time + "ms\t");
            } else {
                write(result, hop + ".\t\t*\t\t");
            }
        }
        complete.complete(result);
    }

    private static String ping(String ip, int ttl) throws IOException {
        Process process = Runtime.getRuntime().exec(new String[]{
                "ping", "-n", "-c", "1", "-W", String.valueOf(TIMEOUT_SECONDS), "-t", String.valueOf(ttl), ip});
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return out.toString();
    }

    /** Without TTLs only the address itself can be checked: one hop when it answers. */
    private void reachableFallback(InetAddress target, Result result) {
        long start = System.currentTimeMillis();
        boolean reachable;
        try {
            reachable = target.isReachable(TIMEOUT_SECONDS * 1000);
        } catch (IOException e) {
            reachable = false;
        }
        if (reachable) {
            write(result, "1.\t" + target.getHostAddress() + "\t\t" + (System.currentTimeMillis() - start) + "ms\t");
        } else {
            write(result, "1.\t\t*\t\t");
        }
    }

    private void write(Result result, String line) {
        output.write(line);
        result.builder.append(line);
    }
}
