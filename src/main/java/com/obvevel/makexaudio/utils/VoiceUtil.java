package com.obvevel.makexaudio.utils;

import android.media.MediaMetadataRetriever;

/**
 * Length of an audio file.
 */
public class VoiceUtil {

    /**
     * Duration in ms as the file's metadata gives it; 0 for a path that is no media file.
     */
    public static long getVoiceLin(String path) {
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
