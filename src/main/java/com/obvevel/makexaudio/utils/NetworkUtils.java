package com.obvevel.makexaudio.utils;

import android.content.Context;

/**
 * Whether the phone has a connected network (as NetworkUtil tells).
 */
public class NetworkUtils {

    public static boolean detect(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
