/*
 * Stand-in for com.ansen.http.net.HTTPCaller (the "ansen" HTTP helper library, not on Maven
 * Central). A plain stand-in: it keeps the HttpConfig it is given; the app sends no request
 * through it.
 */
package com.ansen.http.net;

import com.ansen.http.entity.HttpConfig;

public class HTTPCaller {

    private static final HTTPCaller INSTANCE = new HTTPCaller();

    private HttpConfig httpConfig;

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }
}
