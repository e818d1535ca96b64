/*
 * Stand-in for the internet-speed-testing library's ProgressionModel
 * (com.example.internet_speed_testing), written for this app: how far a speed test's download and
 * upload have got and how fast each goes.
 */
package com.example.internet_speed_testing;

import java.math.BigDecimal;

public class ProgressionModel {
    float progressDownload;
    float progressUpload;
    BigDecimal downloadSpeed = BigDecimal.ZERO;
    BigDecimal uploadSpeed = BigDecimal.ZERO;

    ProgressionModel copy() {
        ProgressionModel copy = new ProgressionModel();
        copy.progressDownload = progressDownload;
        copy.progressUpload = progressUpload;
        copy.downloadSpeed = downloadSpeed;
        copy.uploadSpeed = uploadSpeed;
        return copy;
    }

    /** Percent of the download done, 0 to 100. */
    public float getProgressDownload() {
        return progressDownload;
    }

    /** Percent of the upload done, 0 to 100. */
    public float getProgressUpload() {
        return progressUpload;
    }

    /** Download rate in bits per second. */
    public BigDecimal getDownloadSpeed() {
        return downloadSpeed;
    }

    /** Upload rate in bits per second. */
    public BigDecimal getUploadSpeed() {
        return uploadSpeed;
    }
}
