/*
 * Formats seconds as hours, minutes and seconds, each at least two digits.
 */
package com.obvevel.makexaudio.utils;

import java.util.Locale;

/**
 * Seconds as a clock text.
 */
public class TimeUtil {

    /**
     * 3725 gives "01:02:05".
     */
    public static String secondToTime(long seconds) {
        // Hours do not wrap at 24, so 90000 gives "25:00:00".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }
}
