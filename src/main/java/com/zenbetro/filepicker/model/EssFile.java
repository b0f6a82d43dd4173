/*
 * Wraps one file path so it can travel in intents as a Parcelable. The parcel holds only that
 * string: writeToParcel writes it, and the Parcel constructor reached through CREATOR reads it
 * back.
 */
package com.zenbetro.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

/**
 * One picked file, returned under "extra_result_selection" and passed on as the "list" extra.
 */
public class EssFile implements Parcelable, Serializable {
    private String mFilePath;

    public EssFile(String path) {
        mFilePath = path;
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
    }

    public String getAbsolutePath() {
        return mFilePath;
    }

    public String getName() {
        // Computed from the path on each call, so "/sdcard/a/b.mp3" gives "b.mp3".
        return new File(mFilePath).getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
