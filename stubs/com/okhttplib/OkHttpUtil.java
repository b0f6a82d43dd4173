/*
 * Stand-in for com.okhttplib.OkHttpUtil of the "okhttp3" helper library (com.zhousf.lib:okhttp3),
 * which is not on Maven Central. A small working replacement over real OkHttp 3.12:
 * - OkHttpUtil.init(ctx)...build() sets the app-wide settings (timeouts in seconds, download dir,
 *   HTTP log) and the instance getDefault(tag) hands out;
 * - doGetAsync(info, callback): asynchronous GET of info's url with its params as query string;
 *   the Callback gets the body (getRetDetail) on the main thread;
 * - OkHttpUtil.Builder() starts from the init settings; build(tag).doDownloadFileAsync(info)
 *   downloads each DownloadFileInfo into the download dir, reporting progress and the result
 *   through its ProgressCallback on the main thread.
 * Only the members this app calls.
 */
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {

    /** Settings given by init(...).build(); OkHttpUtil.Builder() starts from them. */
    private static Builder sInitConfig;
    private static OkHttpUtil sDefault;

    private final Builder config;
    private final OkHttpClient client;

    private OkHttpUtil(Builder config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .build();
    }

    /** App-wide settings; build() makes the instance getDefault returns. */
    public static Builder init(Context context) {
        return new Builder(null, true);
    }

    /** A builder for a separate instance, starting from the init settings. */
    public static Builder Builder() {
        return new Builder(sInitConfig, false);
    }

    public static OkHttpUtil getDefault(Object tag) {
        if (sDefault == null) {
            sDefault = new OkHttpUtil(new Builder(null, false));
        }
        return sDefault;
    }

    /** GET info's url with its params as query string; callback runs on the main thread. */
    public void doGetAsync(final HttpInfo info, final Callback callback) {
        HttpUrl parsed = info.getUrl() == null ? null : HttpUrl.parse(info.getUrl());
        if (parsed == null) {
            failed(info, stubRequest(), "网络请求失败：无效的地址 " + info.getUrl(), callback);
            return;
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (Map.Entry<String, String> param : info.getParams().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        final Request request = new Request.Builder().url(url.build()).get().build();
        log("GET " + request.url());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(info, request, why(e), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    failed(info, request, why(e), callback);
                    return;
                }
                log(response.code() + " " + request.url() + "\n" + body);
                if (response.isSuccessful()) {
                    info.setResult(true, body, response);
                } else {
                    info.setResult(false, "HTTP " + response.code() + " " + response.message(), response);
                }
                deliver(info, callback);
            }
        });
    }

    /** Downloads each of info's files into the download dir. */
    public void doDownloadFileAsync(HttpInfo info) {
        for (DownloadFileInfo file : info.getDownloadFiles()) {
            download(info, file);
        }
    }

    private void download(final HttpInfo info, final DownloadFileInfo file) {
        file.setDownloadStatus(DownloadFileInfo.DOWNLOADING);
        HttpUrl url = file.getUrl() == null ? null : HttpUrl.parse(file.getUrl());
        if (url == null) {
            downloadFailed(info, file, stubRequest(), null, "下载失败：无效的地址 " + file.getUrl());
            return;
        }
        final Request request = new Request.Builder().url(url).get().build();
        log("DOWNLOAD " + url);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(info, file, request, null, "下载失败：" + reason(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    downloadFailed(info, file, request, response,
                            "下载失败：HTTP " + response.code() + " " + response.message());
                    return;
                }
                File dir = new File(config.downloadFileDir);
                dir.mkdirs();
                File target = new File(dir, file.getSaveFileName());
                ResponseBody body = response.body();
                long total = body.contentLength();
                long written = 0;
                int lastPercent = -1;
                InputStream in = body.byteStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            progress(file, percent, written, total, false);
                        }
                    }
                    out.close();
                    out = null;
                } catch (IOException e) {
                    downloadFailed(info, file, request, response, "下载失败：" + reason(e));
                    return;
                } finally {
                    response.close();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                log("saved " + target.getPath() + " (" + written + " bytes)");
                progress(file, 100, written, total > 0 ? total : written, true);
                final String path = target.getAbsolutePath();
                info.setResult(true, path, response);
                file.setDownloadStatus(DownloadFileInfo.COMPLETED);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        ProgressCallback callback = file.getProgressCallback();
                        if (callback != null) {
                            callback.onResponseMain(path, info);
                        }
                    }
                });
            }
        });
    }

    private void progress(final DownloadFileInfo file, final int percent, final long written,
                          final long total, final boolean done) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ProgressCallback callback = file.getProgressCallback();
                if (callback != null) {
                    callback.onProgressMain(percent, written, total, done);
                }
            }
        });
    }

    private void downloadFailed(final HttpInfo info, final DownloadFileInfo file, Request request,
                                Response response, String why) {
        log(why);
        info.setResult(false, why, response != null ? response : whyResponse(request, why));
        file.setDownloadStatus(DownloadFileInfo.FAILED);
        onMain(new Runnable() {
            @Override
            public void run() {
                ProgressCallback callback = file.getProgressCallback();
                if (callback != null) {
                    callback.onResponseMain(null, info);
                }
            }
        });
    }

    /** A request that got no response: getResponse() is one whose message() tells why. */
    private void failed(HttpInfo info, Request request, String why, Callback callback) {
        log(why);
        info.setResult(false, why, whyResponse(request, why));
        deliver(info, callback);
    }

    private void deliver(final HttpInfo info, final Callback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (info.isSuccessful()) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (IOException e) {
                    Log.e(config.httpLogTAG, "callback failed", e);
                }
            }
        });
    }

    private static Response whyResponse(Request request, String why) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message(why)
                .body(ResponseBody.create(null, ""))
                .build();
    }

    /** Stands as the request of a failure whose url could not be parsed; nothing is sent. */
    private static Request stubRequest() {
        return new Request.Builder().url("http://localhost/").build();
    }

    private static String why(IOException e) {
        return "网络请求失败：" + reason(e);
    }

    private static String reason(IOException e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(String message) {
        if (config.showHttpLog) {
            Log.d(config.httpLogTAG, message);
        }
    }

    public static class Builder {

        private final boolean isInit;
        private int connectTimeout = 15;
        private int writeTimeout = 15;
        private int readTimeout = 15;
        private String downloadFileDir;
        private String httpLogTAG = "HttpLog";
        private boolean showHttpLog;

        private Builder(Builder from, boolean isInit) {
            this.isInit = isInit;
            if (from != null) {
                connectTimeout = from.connectTimeout;
                writeTimeout = from.writeTimeout;
                readTimeout = from.readTimeout;
                downloadFileDir = from.downloadFileDir;
                httpLogTAG = from.httpLogTAG;
                showHttpLog = from.showHttpLog;
            }
        }

        /** Seconds. */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** This replacement caches no responses (every GET goes out). */
        public Builder setCachedDir(File cachedDir) {
            return this;
        }

        /** Where doDownloadFileAsync saves its files. */
        public Builder setDownloadFileDir(String downloadFileDir) {
            this.downloadFileDir = downloadFileDir;
            return this;
        }

        public Builder setHttpLogTAG(String httpLogTAG) {
            this.httpLogTAG = httpLogTAG;
            return this;
        }

        /** OkHttp unpacks gzip answers by itself. */
        public Builder setIsGzip(boolean isGzip) {
            return this;
        }

        /** Logs each request and answer under the log tag. */
        public Builder setShowHttpLog(boolean showHttpLog) {
            this.showHttpLog = showHttpLog;
            return this;
        }

        /** After init(ctx): these become the app-wide settings and getDefault's instance. */
        public OkHttpUtil build() {
            OkHttpUtil util = new OkHttpUtil(this);
            if (isInit) {
                sInitConfig = this;
                sDefault = util;
            }
            return util;
        }

        public OkHttpUtil build(Object tag) {
            return build();
        }
    }
}
