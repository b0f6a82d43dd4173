/*
 * Reads the display metrics of the context's resources to give the screen width in dp and the
 * height in px.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public class ScreenUtils {

    /**
     * Screen width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * Screen height in px.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
