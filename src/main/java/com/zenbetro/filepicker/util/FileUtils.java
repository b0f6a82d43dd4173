package com.zenbetro.filepicker.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * The file's last-modified time as "yyyy-MM-dd HH:mm".
     */
    public static String getDateTime(String path) {
        long time = new File(path).lastModified();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The part of the file name after its last dot, without the dot; "" when the name has none.
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1);
    }
}
