/*
 * Wraps greenDAO access for the User table of recordings and their FlagBean marks. Every call
 * reaches the DAOs through MainActivity.getInstance().getDaoSession(), so that activity and its
 * session must exist before these methods are used. setUser is the entry point for a new
 * recording: it fills a User from the file's metadata, stores it, then links each mark to that
 * user's id and stores it.
 */
package com.obvevel.makexaudio.utils;

import com.obvevel.makexaudio.baen.FlagBean;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.sqlite.UserDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GreenDaoUtils {
    /**
     * @param path     录音路径
     * @param arrayLis 标记集合
     */
    public static User setUser(String path, ArrayList<FlagBean> arrayLis) {
        // Size, timestamps and the MD5-based fileUn all come from the file as it is now; add time
        // and update time are both its last-modified time.
        File file = new File(path);
        User user = new User();
        user.setFile_name(file.getName());
        user.setFile_path(file.getAbsolutePath());
        user.setFile_size(file.length());

        user.setFile_duration(VoiceUtil.getVoiceLin(file.getPath()));

        user.setAdd_time(file.lastModified());
        user.setUpdate_time(file.lastModified());
        user.setFileUn(MD5Util.getFileUn(MainActivity.getInstance(),new File(path)));
        // The user is stored before the marks so that user.getId() can be copied into each
        // FlagBean.
        GreenDaoUtils.insertOrReplaceData(user);
        if (arrayLis != null && arrayLis.size() > 0) {
            for (int i = 0; i < arrayLis.size(); i++) {
                FlagBean flagBeans = arrayLis.get(i);
                flagBeans.setUserId(user.getId());
                GreenDaoUtils.insertOrReplaceFlagData(flagBeans);
            }
        }
        return user;
    }

    public static void insertOrReplaceFlagData(FlagBean flagBean) {
        MainActivity.getInstance().getDaoSession().getFlagBeanDao().insertOrReplace(flagBean);
    }


    public static void insertOrReplaceData(User user) {
        MainActivity.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
    }

    public static void deleteData(User user) {
        MainActivity.getInstance().getDaoSession().getUserDao().delete(user);
    }

    public static void deleteFlagData(FlagBean flagBeans) {
        MainActivity.getInstance().getDaoSession().getFlagBeanDao().delete(flagBeans);
    }

    public static void deleteAll() {
        MainActivity.getInstance().getDaoSession().getUserDao().deleteAll();
    }

    public static void updateData(User user) {
        MainActivity.getInstance().getDaoSession().getUserDao().update(user);
    }

    public static void updateFlagData(FlagBean flagBeans) {
        MainActivity.getInstance().getDaoSession().getFlagBeanDao().update(flagBeans);
    }

    public static ArrayList<User> queryAll() {
        //查询User表数据
        // Only this query returns null when there is no session.
        if (MainActivity.getInstance().getDaoSession() == null) {

            return null;
        }
        // Newest rows first, ordered by descending id.
        return (ArrayList) MainActivity.getInstance().getDaoSession().getUserDao().queryBuilder().orderDesc(UserDao.Properties.Id).list();
    }

    /**
     * Matches rows with the same fileUn, i.e. the same file name and length as hashed by
     * MD5Util.getFileUn.
     */
    public static ArrayList<User> queryFileUnData(String fileUn) {
        //查询User表数据
        return (ArrayList<User>) MainActivity.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.FileUn.eq(fileUn)).list();
    }

    public static ArrayList<FlagBean> queryFlagAll() {
        //查询FlagBean表数据
        return (ArrayList) MainActivity.getInstance().getDaoSession().getFlagBeanDao().loadAll();
    }

    public static List<FlagBean> queryFlag(Long userId) {
        List<FlagBean> list = MainActivity.getInstance().getDaoSession().getFlagBeanDao()._queryUser_MFlagBeans(userId);
        // Sorts marks ascending by time: for times 300 and 100 the comparator returns 200 for
        // (300, 100), so 100 comes first.
        Collections.sort(list, new Comparator<FlagBean>() {

            @Override
            public int compare(FlagBean peo1, FlagBean peo2) {
                return (int) (peo1.getTime()-peo2.getTime());
            }
        });
        return list;
    }
}
