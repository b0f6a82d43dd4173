package com.zenbetro.filepicker.bean;

/**
 * A saved work's file path, as handed to DataUtil.
 */
public class User {
    private String path;

    public User(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
