/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (Pangle / 穿山甲 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; every ad load answers "no ad" through the
 * listener the app gives (onError, on the main thread), so the app goes on.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
