/*
 * Stand-in for com.githang.statusbar.StatusBarCompat (the status-bar-compat library, not on
 * Maven Central). Colours the status bar through the platform window (API 21+) and, with
 * lightStatusBar, asks for dark status bar icons (API 23+).
 */
package com.githang.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {

    /** Dark icons when the colour is light. */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        int brightness = (Color.red(statusColor) * 299 + Color.green(statusColor) * 587
                + Color.blue(statusColor) * 114) / 1000;
        setStatusBarColor(activity, statusColor, brightness >= 128);
    }

    public static void setStatusBarColor(Activity activity, int statusColor, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
