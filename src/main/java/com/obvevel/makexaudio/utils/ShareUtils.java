package com.obvevel.makexaudio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shares the app: the share picture the server names is fetched and handed to the share chooser.
 */
public class ShareUtils {

    /**
     * Fetches imgUrl on a worker thread (Glide keeps the file in the app cache), then opens the
     * chooser on the UI thread with that picture as a content Uri of "<package>.fileprovider".
     */
    public static void ShareApp(final Activity activity, final String imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = Glide.with(activity).asFile().load(imgUrl).submit().get();
                    final Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(intent, "分享"));
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
