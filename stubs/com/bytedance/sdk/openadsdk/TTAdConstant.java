/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant (Pangle / 穿山甲 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; every ad load answers "no ad" through the
 * listener the app gives (onError, on the main thread), so the app goes on.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** An ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
