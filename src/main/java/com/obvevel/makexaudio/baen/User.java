/*
 * Holds one saved work in two forms: as a database row, mapped column by column in UserDao, and as
 * a Parcel for passing between screens. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, with a presence byte before the nullable id. Of the other two
 * constructors, the full one serves the DAO and the empty one gives an instance to fill with
 * setters.
 */
package com.obvevel.makexaudio.baen;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved work (table USER): file name, path, size in bytes, duration in ms, times, and fileUn,
 * the key MD5Util.getFileUn makes from name and length. Written by hand in the shape greenDAO
 * generates entities (no generator runs in this build). Parcelable so a screen can hand it to
 * AudioDetailsActivity.
 */
@Entity
public class User implements Parcelable {
    /**
     * Null until the row is inserted; UserDao.updateKeyAfterInsert then stores the new row id
     * here.
     */
    @Id
    private Long id;
    private String file_name;
    private String file_path;
    private long file_size;
    private long file_duration;
    private long add_time;
    private long update_time;
    private String fileUn;

    public User(Long id, String file_name, String file_path, long file_size, long file_duration,
                long add_time, long update_time, String fileUn) {
        this.id = id;
        this.file_name = file_name;
        this.file_path = file_path;
        this.file_size = file_size;
        this.file_duration = file_duration;
        this.add_time = add_time;
        this.update_time = update_time;
        this.fileUn = fileUn;
    }

    public User() {
    }

    protected User(Parcel in) {
        // A 0 byte marks a null id, and then no long follows; a 1 byte means the id comes next.
        id = in.readByte() == 0 ? null : in.readLong();
        file_name = in.readString();
        file_path = in.readString();
        file_size = in.readLong();
        file_duration = in.readLong();
        add_time = in.readLong();
        update_time = in.readLong();
        // The read order here must match writeToParcel exactly: name, path, four longs, then
        // fileUn. Adding a field means adding it at the same position in both.
        fileUn = in.readString();
    }

    /**
     * Android rebuilds a User from an Intent extra through this CREATOR. The Parcelable contract
     * requires it to be a public static field with this exact name.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence byte the Parcel constructor checks. For example, id 42 goes out as
        // byte 1 then long 42, while a null id is a single byte 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(file_name);
        dest.writeString(file_path);
        dest.writeLong(file_size);
        dest.writeLong(file_duration);
        dest.writeLong(add_time);
        dest.writeLong(update_time);
        dest.writeString(fileUn);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_name() {
        return this.file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return this.file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public long getFile_size() {
        return this.file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public long getFile_duration() {
        return this.file_duration;
    }

    public void setFile_duration(long file_duration) {
        this.file_duration = file_duration;
    }

    public long getAdd_time() {
        return this.add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getFileUn() {
        return this.fileUn;
    }

    public void setFileUn(String fileUn) {
        this.fileUn = fileUn;
    }
}
