package com.obvevel.makexaudio.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of a file, or of all files under a folder.
 */
public class FileSizeUtils {

    /**
     * sizeType 2 gives KB rounded to two decimals (the only unit callers ask for); any other value
     * gives bytes. A path that does not exist gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        if (sizeType == 2) {
            return new BigDecimal(size / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return size;
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
