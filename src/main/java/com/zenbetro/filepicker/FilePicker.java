/*
 * Holds the activity, and the fragment when made from one, that will launch the picker. Each
 * mchooseForBrowser call wraps this object in a fresh SelectCreator, whose start() reads both
 * back.
 */
package com.zenbetro.filepicker;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Entry point of the picker: FilePicker.from(...).mchooseForBrowser()...start().
 */
public class FilePicker {
    private Activity mActivity;
    private Fragment mFragment;

    private FilePicker(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity, null);
    }

    public static FilePicker from(Fragment fragment) {
        // A fragment not attached to an activity gives a null activity here, and start() then does
        // nothing.
        return new FilePicker(fragment.getActivity(), fragment);
    }

    /**
     * Every call starts from the default options.
     */
    public SelectCreator mchooseForBrowser() {
        return new SelectCreator(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
