/*
 * Stand-in for com.okhttplib.bean.DownloadFileInfo of the "okhttp3" helper library
 * (com.zhousf.lib:okhttp3), which is not on Maven Central. One file to download: its url, the
 * name it is saved under in the download dir, the progress callback, and the download status.
 */
package com.okhttplib.bean;

import com.okhttplib.callback.ProgressCallback;

public class DownloadFileInfo {

    public static final String INIT = "INIT";
    public static final String DOWNLOADING = "DOWNLOADING";
    public static final String COMPLETED = "COMPLETED";
    public static final String FAILED = "FAILED";

    private final String url;
    private final String saveFileName;
    private final ProgressCallback progressCallback;
    private volatile String downloadStatus = INIT;

    public DownloadFileInfo(String url, String saveFileName, ProgressCallback progressCallback) {
        this.url = url;
        this.saveFileName = saveFileName;
        this.progressCallback = progressCallback;
    }

    /** INIT, DOWNLOADING, COMPLETED or FAILED. */
    public String getDownloadStatus() {
        return downloadStatus;
    }

    // Read and set by OkHttpUtil.

    public String getUrl() {
        return url;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
