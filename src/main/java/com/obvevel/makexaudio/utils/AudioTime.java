package com.obvevel.makexaudio.utils;

import android.media.MediaMetadataRetriever;

/**
 * Length of an audio track, used to order and size the mixing rows.
 */
public class AudioTime {

    /**
     * Duration in ms; 0 for a path that is no media file, such as the "添加音乐" placeholder row.
     */
    public static long getTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
