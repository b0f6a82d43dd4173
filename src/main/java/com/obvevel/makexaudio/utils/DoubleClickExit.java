package com.obvevel.makexaudio.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back once shows a hint; back again within two seconds closes the activity.
 */
public class DoubleClickExit {
    private static final long INTERVAL = 2000;
    private static long lastBackTime;

    /**
     * Handles only the back key; every other key answers false.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > INTERVAL) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            lastBackTime = 0;
            activity.finish();
        }
        return true;
    }
}
