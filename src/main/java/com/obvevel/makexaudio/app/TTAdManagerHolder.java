package com.obvevel.makexaudio.app;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets up the Pangle ad SDK with the ids the dyopt config gives, and hands out its manager.
 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId, String appName) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
