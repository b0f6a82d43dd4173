package com.obvevel.makexaudio.utils;

/**
 * Length of an audio track, used to order and size the mixing rows.
 */
public class AudioTime {

    /**
     * Duration in ms; 0 for a path that is no media file, such as the "添加音乐" placeholder row.
     */
    public static long getTime(String path) {
        return VoiceUtil.getVoiceLin(path);
    }
}
