/*
 * A builder over the shared SelectOptions. Constructing it replaces the shared instance with
 * defaults, each setter writes one field and returns this for chaining, and start() opens
 * FileSelectActivity. The picker screens read the options through SelectOptions.getInstance(), so
 * every setter must run before start(). A second builder created before the picker reads them
 * replaces what the first one filled.
 */
package com.zenbetro.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenbetro.filepicker.activity.FileSelectActivity;

/**
 * Fills SelectOptions through chained setters; start() opens the picker for a result.
 */
public class SelectCreator {
    private FilePicker mFilePicker;
    private SelectOptions mSelectOptions;

    public SelectCreator(FilePicker filePicker) {
        mFilePicker = filePicker;
        // getCleanInstance replaces the static instance, so options left from an earlier pick are
        // dropped here, not in start().
        mSelectOptions = SelectOptions.getCleanInstance();
    }

    public SelectCreator isSingle() {
        // isSingle also forces maxCount to 1. A later setMaxCount changes the count but leaves
        // isSingle true.
        mSelectOptions.isSingle = true;
        mSelectOptions.maxCount = 1;
        return this;
    }

    public SelectCreator setMaxCount(int maxCount) {
        mSelectOptions.maxCount = maxCount;
        return this;
    }

    public SelectCreator setShowAlbum(boolean showAlbum) {
        mSelectOptions.showAlbum = showAlbum;
        return this;
    }

    public SelectCreator setShowqq(boolean showqq) {
        mSelectOptions.showqq = showqq;
        return this;
    }

    public SelectCreator setShowwechat(boolean showwechat) {
        mSelectOptions.showwechat = showwechat;
        return this;
    }

    public SelectCreator setShowMore(boolean showMore) {
        mSelectOptions.showMore = showMore;
        return this;
    }

    public SelectCreator setShowFileLib(boolean showFileLib) {
        mSelectOptions.showFileLib = showFileLib;
        return this;
    }

    public SelectCreator setshowmultimedia(boolean showmultimedia) {
        mSelectOptions.showmultimedia = showmultimedia;
        return this;
    }

    public SelectCreator setFileTypes(String... fileTypes) {
        // The array is stored as given. The browser and the MediaStore loader compare each type
        // with endsWith against a lower-cased name, so ".mp3" keeps "Song.MP3". With no types, the
        // browser lists only folders and the loader keeps nothing.
        mSelectOptions.mFileTypes = fileTypes;
        return this;
    }

    public SelectCreator setType(String type) {
        mSelectOptions.type = type;
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        // Left unset, the request code is 0, which is what onActivityResult then receives.
        mSelectOptions.request_code = requestCode;
        return this;
    }

    public SelectCreator setTipChoiceMedia(String tip) {
        mSelectOptions.tipChoiceMedia = tip;
        return this;
    }

    public SelectCreator setTipChoiceMore(String tip) {
        mSelectOptions.tipChoiceMore = tip;
        return this;
    }

    public SelectCreator setTipChoiceAlbum(String tip) {
        mSelectOptions.tipChoiceAlbum = tip;
        return this;
    }

    public SelectCreator setTipChoiceWx(String tip) {
        mSelectOptions.tipChoiceWx = tip;
        return this;
    }

    public SelectCreator setTipChoiceAppLib(String tip) {
        mSelectOptions.tipChoiceAppLib = tip;
        return this;
    }

    public SelectCreator setTipChoiceQq(String tip) {
        mSelectOptions.tipChoiceQq = tip;
        return this;
    }

    /**
     * Opens FileSelectActivity for a result, from the fragment when the picker was made from one,
     * so the result comes back to that fragment's onActivityResult under the request code.
     */
    public void start() {
        Activity activity = mFilePicker.getActivity();
        // A picker made from a detached fragment has no activity, so nothing is opened.
        if (activity == null) {
            return;
        }
        // The intent carries no extras; the picker gets its settings only through the shared
        // SelectOptions.
        Intent intent = new Intent(activity, FileSelectActivity.class);
        Fragment fragment = mFilePicker.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, mSelectOptions.request_code);
        } else {
            activity.startActivityForResult(intent, mSelectOptions.request_code);
        }
    }
}
