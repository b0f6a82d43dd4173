/*
 * Stand-in for com.bytedance.sdk.openadsdk.AdSlot (Pangle / 穿山甲 ad SDK, not on Maven Central).
 * A plain stand-in: no ad service is rebuilt; every ad load answers "no ad" through the
 * listener the app gives (onError, on the main thread), so the app goes on.
 */
package com.bytedance.sdk.openadsdk;

/** An ad request's slot. It carries nothing: no ad is ever served. */
public class AdSlot {

    private AdSlot() {
    }

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
