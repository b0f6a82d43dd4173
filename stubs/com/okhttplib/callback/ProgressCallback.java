/*
 * Stand-in for com.okhttplib.callback.ProgressCallback of the "okhttp3" helper library
 * (com.zhousf.lib:okhttp3), which is not on Maven Central. OkHttpUtil calls both methods on the
 * main thread while a file downloads and when it ends.
 */
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

public class ProgressCallback {

    /** Download progress; percent 0-100, done is true on the last call. */
    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
    }

    /**
     * The download ended. On success filePath and info.getRetDetail() are the saved file's path;
     * on failure info.getRetDetail() tells why.
     */
    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
