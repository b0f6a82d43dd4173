/*
 * Builds the app's storage directory path and deletes or copies files on disk. getAppPath picks
 * external storage or the data directory and appends a folder named after the package. deleteFile
 * and onDelete remove files through deleteFileSafely, which renames a file before deleting it, and
 * deleteFile first descends through directories; deleteDirectory recurses on its own and deletes
 * directly. copyFile2 streams one file to a new path. All state is static, and the storage paths
 * and mount state are read once when the class loads.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obvevel.makexaudio.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    private static final String SD_PATH = Environment
            .getExternalStorageDirectory().getPath();
    private static final String DATA_PATH = Environment.getDataDirectory().getPath();

    /**
     * Captured once at class load, so getAppPath does not notice storage mounted or removed later.
     */
    private static final String SD_STATE = Environment.getExternalStorageState();

    /**
     * Overwritten by every getAppPath call with the package's last segment plus a slash, so this
     * initial value only holds until then.
     */
    public static  String NAME = "frame_bas/";

    public static String getAppPath(String chileName) {

        StringBuilder builder = new StringBuilder();
        NAME = getPackLastName(MyApplication.getInstance());
        if (SD_STATE.equals(Environment.MEDIA_MOUNTED)) {
            builder.append(SD_PATH);
        } else {
            builder.append(DATA_PATH);
        }

        // With external storage mounted at root R and chileName "rec", the result is R/<last
        // package segment>/rec/, always ending in a separator.
        builder.append(File.separator).append(NAME + chileName).append(File.separator);

        return builder.toString();
    }

    /**
     * 获得包名最后一个.后面的字符串pkName 生成一个文件夹名称
     *
     * @param context 当前上下文
     * @return pkName
     */
    public static String getPackLastName(Context context) {
        String pkName = context.getPackageName();
        // lastIndexOf gives -1 when there is no dot, so the whole package name is kept;
        // "com.obvevel.makexaudio" becomes "makexaudio/".
        pkName = pkName.substring(pkName.lastIndexOf(".") + 1) + "/";
        return pkName;
    }


    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }


    public static void deleteFile(File file) {

        if (file == null) {
            return;
        }

        if (file.exists() == false) {
            return;

        }

        // Children are removed first because a non-empty directory cannot be deleted; listFiles
        // returns null on an I/O error, and then only the directory itself is attempted.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File childFile : listFiles) {
                    deleteFile(childFile);
                }
            }
        }
        deleteFileSafely(file);
    }

    /**
     * 删除文件
     *
     * @param file 删除文件
     */
    public static void onDelete(File file) {

        // Unlike deleteFile, this does not descend into directories.
        if (file == null) {
            return;
        }
        if (file.exists() == false) {
            return;
        }
        deleteFileSafely(file);

    }

    /**
     * 安全删除文件.
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            // Renames to a sibling named by the current millisecond time, then deletes that name;
            // the returned flag reports deletion of the renamed path, so it is generally false
            // when the rename did not take place.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    /**
     * 该方法将oldPath路径的单个文件复制到newPath
     */
    @SuppressWarnings({"resource", "unused"})
    public static boolean copyFile2(String oldPath, String newPath) {
        FileInputStream inS = null;
        FileOutputStream fos = null;
        try {
            // Empty or identical paths skip the copy and fall through to the final return false.
            if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)
                    && !TextUtils.equals(oldPath, newPath)) {


                LogUtil.i("-----------" + new File(newPath).exists());
                File newFile = new File(newPath);
                // A newPath with no parent directory makes getParentFile() null; the resulting
                // exception is caught and the method returns false.
                if (newFile.getParentFile().exists() == false) {
                    newFile.getParentFile().mkdirs();

                }
                if (newFile.exists()) {
                    newFile.delete();
                }
                inS = new FileInputStream(oldPath);
                fos = new FileOutputStream(newPath);
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] bytes = new byte[1024];
                while ((len = inS.read(bytes)) != -1) {

                    fos.write(bytes, 0, len);

                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {

            // A return inside finally replaces the try block's true, so a failing close turns a
            // completed copy into false.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


            try {
                if (inS != null) {
                    inS.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;

    }


    /**
     * 删除指定的目录或文件，无论存在与否
     */
    public static void deleteDirectory(File file) {

        // 判断是否为目录
        if (file.isDirectory()) {
            // 删除文件夹下的所有文件(包括子目录)
            File[] files = file.listFiles();
            // Recursion clears children before the parent; no existence check is made and delete's
            // result is ignored, so a missing path simply does nothing.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // 删除子文件
                    deleteDirectory(files[i]);
                }
            }
        }
        // 删除当前文件
        file.delete();

    }
}
