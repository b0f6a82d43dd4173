/*
 * Stand-in for com.okhttplib.callback.Callback of the "okhttp3" helper library
 * (com.zhousf.lib:okhttp3), which is not on Maven Central. OkHttpUtil calls one of the two
 * methods on the main thread when a request ends.
 */
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface Callback {

    /** The server answered with a 2xx status; info.getRetDetail() is the body. */
    void onSuccess(HttpInfo info) throws IOException;

    /** No answer, or a non-2xx one; info.getResponse().message() tells why. */
    void onFailure(HttpInfo info) throws IOException;
}
