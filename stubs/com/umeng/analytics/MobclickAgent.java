/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not on Maven Central).
 * A plain stand-in: page and session events go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
