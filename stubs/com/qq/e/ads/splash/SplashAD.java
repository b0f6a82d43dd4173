/*
 * Stand-in for com.qq.e.ads.splash.SplashAD (Tencent GDT / 优量汇 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; fetchAndShowIn answers "no ad" through the
 * listener's onNoAD on the main thread, so the app goes on.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    private static final int NO_AD = -1;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup adContainer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "没有广告（广告服务未接入）"));
            }
        });
    }

    /** Extra facts of the shown ad; none, since no ad is shown. */
    public Map<String, Object> getExt() {
        return null;
    }
}
