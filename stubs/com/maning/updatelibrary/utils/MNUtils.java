/*
 * Stand-in for com.maning.updatelibrary.utils.MNUtils (MNUpdateAPK): changeApkFileMode makes the
 * downloaded APK readable by other apps (the installer) before it is handed over.
 */
package com.maning.updatelibrary.utils;

import java.io.File;

public class MNUtils {

    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
    }
}
