/*
 * Runs one MediaStore audio query off the main thread, keeps the matching paths, and stores them
 * under FileSystemType.music in ContentDataControl, replacing any earlier list. The listener hears
 * onStartLoad before the query and onFinishLoad after the list is stored, so a screen can show
 * progress and then read ContentDataControl. The file types come from the shared SelectOptions,
 * which must be filled before execute.
 */
package com.zenbetro.filepicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zenbetro.filepicker.SelectOptions;
import com.zenbetro.filepicker.model.FileItem;
import com.zenbetro.filepicker.model.FileSystemType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the music files MediaStore knows into ContentDataControl, keeping those whose name ends
 * with one of the chosen file types. onStartLoad and onFinishLoad run on the main thread.
 */
public class ContentDataLoadTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private OnContentDataLoadListener mOnContentDataLoadListener;

    public interface OnContentDataLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }

    public ContentDataLoadTask(Context context) {
        // Keeps the application context, so the task holds no screen while the query runs.
        mContext = context.getApplicationContext();
    }

    /**
     * Must be set before execute, because onPreExecute reads it right away.
     */
    public void setmOnContentDataLoadListener(OnContentDataLoadListener listener) {
        mOnContentDataLoadListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mOnContentDataLoadListener != null) {
            mOnContentDataLoadListener.onStartLoad();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<FileItem> list = new ArrayList<>();
        String[] fileTypes = SelectOptions.getInstance().getFileTypes();
        // Only the DATA column, the file path, is read. With no selection or sort order, rows come
        // in whatever order the provider gives.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                for (String type : fileTypes) {
                    if (path.toLowerCase().endsWith(type)) {
                        list.add(new FileItem(path));
                        break;
                    }
                }
            }
            cursor.close();
        }
        // Stored even when the query gave no cursor, so an empty list replaces an older one.
        ContentDataControl.addFileListByType(FileSystemType.music, list);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mOnContentDataLoadListener != null) {
            mOnContentDataLoadListener.onFinishLoad();
        }
    }
}
