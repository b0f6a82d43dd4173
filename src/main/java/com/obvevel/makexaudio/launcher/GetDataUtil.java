/*
 * Reads every stored User record through GreenDaoUtils, turns each into a file-picker User built
 * from its file path, and passes the list to dataUtil.querya on the calling thread.
 */
package com.obvevel.makexaudio.launcher;

import android.util.Log;

import com.zenbetro.filepicker.util.DataUtil;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.utils.GreenDaoUtils;

import java.util.ArrayList;

public class GetDataUtil {
    public DataUtil dataUtil;

    public GetDataUtil(DataUtil dataUtil) {
        this.dataUtil = dataUtil;
    }

    public void get() {
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
        ArrayList<com.zenbetro.filepicker.bean.User> users = new ArrayList<>();
        // Order is kept, so users.get(0) below is the first stored record; an empty result still
        // calls querya with an empty list.
        ArrayList<User> user = GreenDaoUtils.queryAll();
        for (int i = 0; i < user.size(); i++) {
            users.add(new com.zenbetro.filepicker.bean.User(user.get(i).getFile_path()));
        }
        if (!users.isEmpty()) {
            Log.e("getut", dataUtil + users.get(0).getPath());
        }
        dataUtil.querya(users);

    }
}
