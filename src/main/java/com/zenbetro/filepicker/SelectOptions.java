package com.zenbetro.filepicker;

/**
 * The options of the picker that is being opened, shared by the builder and the picker screens.
 */
public class SelectOptions {
    private static SelectOptions sInstance;

    public String type = "1";
    public boolean isSingle = false;
    public int maxCount = 1;
    public int request_code;
    public String[] mFileTypes = new String[]{};
    public boolean showAlbum = false;
    public boolean showwechat = false;
    public boolean showqq = false;
    public boolean showMore = false;
    public boolean showFileLib = false;
    public boolean showmultimedia = false;
    public String tipChoiceMedia;
    public String tipChoiceMore;
    public String tipChoiceAlbum;
    public String tipChoiceWx;
    public String tipChoiceAppLib;
    public String tipChoiceQq;

    public static SelectOptions getInstance() {
        if (sInstance == null) {
            sInstance = new SelectOptions();
        }
        return sInstance;
    }

    /**
     * Starts every new pick from the default options.
     */
    public static SelectOptions getCleanInstance() {
        sInstance = new SelectOptions();
        return sInstance;
    }

    public String[] getFileTypes() {
        return mFileTypes;
    }
}
