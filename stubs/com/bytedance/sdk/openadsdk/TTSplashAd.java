/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd (Pangle / 穿山甲 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; every ad load answers "no ad" through the
 * listener the app gives (onError, on the main thread), so the app goes on.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded splash ad; the stand-in never loads one. */
public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
