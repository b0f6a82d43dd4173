package com.zenbetro.filepicker.model;

/**
 * One file found by the MediaStore loader.
 */
public class FileItem {
    private String mFilePath;

    public FileItem(String filePath) {
        mFilePath = filePath;
    }

    public String getmFilePath() {
        return mFilePath;
    }
}
