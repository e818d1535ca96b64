/*
 * Stand-in for the internet-speed-testing library's InternetSpeedBuilder
 * (com.example.internet_speed_testing), written for this app: it downloads the given URL, then
 * uploads as many bytes to it, over HttpURLConnection on a thread of its own, and reports progress
 * and speed to the listener on the activity's UI thread.
 */
package com.example.internet_speed_testing;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetSpeedBuilder {

    private static final String TAG = "InternetSpeedBuilder";
    private static final int TIMEOUT_MILLIS = 10000;
    private static final long REPORT_EVERY_MILLIS = 100;

    public interface OnEventInternetSpeedListener {
        void onDownloadProgress(int count, ProgressionModel progressModel);

        void onUploadProgress(int count, ProgressionModel progressModel);

        void onTotalProgress(int count, ProgressionModel progressModel);
    }

    private final Activity activity;
    private OnEventInternetSpeedListener listener;

    public InternetSpeedBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setOnEventInternetSpeedListener(OnEventInternetSpeedListener listener) {
        this.listener = listener;
    }

    /** Runs the test limitCount times; count in the callbacks is the run's index. */
    public void start(final String url, final int limitCount) {
        new Thread(() -> {
            for (int count = 0; count < limitCount; count++) {
                ProgressionModel model = new ProgressionModel();
                try {
                    long size = download(url, count, model);
                    upload(url, size, count, model);
                } catch (IOException e) {
                    Log.e(TAG, "speed test of " + url + " failed", e);
                    return;
                }
            }
        }).start();
    }

    private long download(String url, int count, ProgressionModel model) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            long length = connection.getContentLengthLong();
            byte[] buffer = new byte[8192];
            long start = System.currentTimeMillis();
            long lastReport = start;
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_EVERY_MILLIS) {
                    lastReport = now;
                    model.progressDownload = length > 0 ? Math.min(99f, total * 100f / length) : 0;
                    model.downloadSpeed = rate(total, now - start);
                    report(true, count, model);
                }
            }
            model.progressDownload = 100;
            model.downloadSpeed = rate(total, System.currentTimeMillis() - start);
            report(true, count, model);
            return total;
        } finally {
            connection.disconnect();
        }
    }

    private void upload(String url, long size, int count, ProgressionModel model) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(size);
            byte[] buffer = new byte[8192];
            long start = System.currentTimeMillis();
            long lastReport = start;
            long written = 0;
            try (OutputStream out = connection.getOutputStream()) {
                while (written < size) {
                    int chunk = (int) Math.min(buffer.length, size - written);
                    out.write(buffer, 0, chunk);
                    written += chunk;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_EVERY_MILLIS && written < size) {
                        lastReport = now;
                        model.progressUpload = written * 100f / size;
                        model.uploadSpeed = rate(written, now - start);
                        report(false, count, model);
                    }
                }
            }
            model.progressUpload = 100;
            model.uploadSpeed = rate(written, System.currentTimeMillis() - start);
            // The server's answer does not matter for the rate; reading it completes the request.
            connection.getResponseCode();
            report(false, count, model);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /** Bits per second for the given bytes and milliseconds. */
    private static BigDecimal rate(long bytes, long millis) {
        return BigDecimal.valueOf(bytes * 8000L).divide(BigDecimal.valueOf(Math.max(1, millis)), 2, RoundingMode.HALF_UP);
    }

    private void report(boolean download, int count, ProgressionModel model) {
        final ProgressionModel snapshot = model.copy();
        activity.runOnUiThread(() -> {
            if (download) {
                listener.onDownloadProgress(count, snapshot);
            } else {
                listener.onUploadProgress(count, snapshot);
            }
            listener.onTotalProgress(count, snapshot);
        });
    }
}
