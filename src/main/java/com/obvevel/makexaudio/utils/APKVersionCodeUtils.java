package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, as the manifest gives it.
 */
public class APKVersionCodeUtils {

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
