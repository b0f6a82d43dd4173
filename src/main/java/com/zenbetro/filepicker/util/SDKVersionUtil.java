/*
 * Reports the Android API level of the device running the app.
 */
package com.zenbetro.filepicker.util;

import android.os.Build;

public class SDKVersionUtil {

    public static int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }
}
