/*
 * Stand-in for com.maning.updatelibrary.InstallUtils (MNUpdateAPK): installAPK hands the
 * downloaded APK to the system installer (ACTION_VIEW of its MNUpdateApkFileProvider uri, type
 * application/vnd.android.package-archive) and tells the InstallCallBack.
 */
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.maning.updatelibrary.utils.MNUtils;

import java.io.File;

public class InstallUtils {

    public interface InstallCallBack {
        /**
         * The installer was started.
         */
        void onSuccess();

        void onFail(Exception e);
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            MNUtils.changeApkFileMode(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = MNUpdateApkFileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }
}
