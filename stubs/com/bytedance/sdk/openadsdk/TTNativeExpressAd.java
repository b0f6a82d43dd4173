/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd (Pangle / 穿山甲 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; every ad load answers "no ad" through the
 * listener the app gives (onError, on the main thread), so the app goes on.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A loaded express (template) ad; the stand-in never loads one. */
public interface TTNativeExpressAd {

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getExpressAdView();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
