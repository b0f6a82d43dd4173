/*
 * Stand-in for com.okhttplib.HttpInfo of the "okhttp3" helper library (com.zhousf.lib:okhttp3),
 * which is not on Maven Central. A request (url, query params, files to download) built with
 * HttpInfo.Builder(), and, once OkHttpUtil has run it, its result: getRetDetail(),
 * isSuccessful(), getResponse().
 */
package com.okhttplib;

import com.okhttplib.bean.DownloadFileInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class HttpInfo {

    private final String url;
    private final Map<String, String> params;
    private final List<DownloadFileInfo> downloadFiles;

    private boolean successful;
    private String retDetail;
    private Response response;

    private HttpInfo(Builder builder) {
        url = builder.url;
        params = builder.params;
        downloadFiles = builder.downloadFiles;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * The response body on success. On failure, why it failed. After a download, the saved
     * file's path.
     */
    public String getRetDetail() {
        return retDetail;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * The OkHttp response. Where the request got none (no connection, timeout, bad address), a
     * response with code 0 whose message() tells why.
     */
    public Response getResponse() {
        return response;
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getParams() {
        return params;
    }

    List<DownloadFileInfo> getDownloadFiles() {
        return downloadFiles;
    }

    void setResult(boolean successful, String retDetail, Response response) {
        this.successful = successful;
        this.retDetail = retDetail;
        this.response = response;
    }

    public static class Builder {

        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<DownloadFileInfo> downloadFiles = new ArrayList<>();

        private Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Sent as a query parameter of the GET. */
        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addDownloadFile(DownloadFileInfo downloadFile) {
            downloadFiles.add(downloadFile);
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
