package com.zenbetro.filepicker.util;

import com.zenbetro.filepicker.bean.User;

import java.util.ArrayList;

/**
 * Receives the list of saved works that GetDataUtil reads from the database.
 */
public interface DataUtil {
    void querya(ArrayList<User> users);
}
