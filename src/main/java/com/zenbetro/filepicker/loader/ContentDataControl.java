package com.zenbetro.filepicker.loader;

import com.zenbetro.filepicker.model.FileItem;
import com.zenbetro.filepicker.model.FileSystemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists ContentDataLoadTask last loaded, by kind.
 */
public class ContentDataControl {
    private static Map<FileSystemType, List<FileItem>> mFileItems = new HashMap<>();

    public static void addFileListByType(FileSystemType type, List<FileItem> list) {
        mFileItems.put(type, list);
    }

    /**
     * An empty list until the loader has run.
     */
    public static List<FileItem> getFileItemListByType(FileSystemType type) {
        List<FileItem> list = mFileItems.get(type);
        return list != null ? list : new ArrayList<FileItem>();
    }
}
