package com.obvevel.makexaudio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Sends a saved work to another app through the system share chooser.
 */
public class ShareUtil {
    private Activity mActivity;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The file goes out as a content Uri of the app's FileProvider ("<package>.fileprovider"),
     * readable by the app the user picks.
     */
    public void shareAudio(File file, String mimeType) {
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
