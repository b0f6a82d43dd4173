/*
 * Redirects database files to the directory in dbPath instead of the app's default database
 * folder. getDatabasePath makes the directory and an empty file when they are absent, and both
 * openOrCreateDatabase overloads open that file directly, passing no cursor factory and ignoring
 * the mode and error handler.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
    /**
     * Static, so the path is shared by all instances; a null or empty path passed to the
     * constructor keeps the previous value.
     */
    public static String dbPath = "";

    public DatabaseContext(Context base, String path) {
        super(base);
        if (!TextUtils.isEmpty(path)) {
            dbPath = path;
        }

    }

    @Override
    public File getDatabasePath(String name) {
        File sdFile;
        File dirFile = new File(dbPath);
        // 创建数据库所在目录
        if (!dirFile.exists())
            dirFile.mkdirs();
        File dbFile = new File(dirFile, name);
        if (!dbFile.exists()) {
            try {
                // A failed create is only logged, and the File is still returned.
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sdFile = dbFile;
        return sdFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {

       return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
