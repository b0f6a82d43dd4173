/*
 * Reads and writes user values through CacheUtils with the application instance, each under a
 * fixed string key. The class keeps no fields of its own, so every call goes to CacheUtils. Each
 * getter and setter pair stays linked only through the key literal they share.
 */
package com.obvevel.makexaudio.baen;

import com.obvevel.makexaudio.app.MyApplication;
import com.obvevel.makexaudio.utils.CacheUtils;

public class UserInfo {

    /**
     * The getter and setter must use the same key text, here phone; changing one literal alone
     * makes the getter read a different entry from the one the setter writes.
     */
    public static String getPhone() {
        return CacheUtils.getString(MyApplication.getInstance(), "phone");
    }
    public static void setPhone(String value) {
        CacheUtils.setString(MyApplication.getInstance(), "phone", value);
    }

    public static String getUserId() {
        return CacheUtils.getString(MyApplication.getInstance(), "userId");
    }

    public static void setUserId(String value) {
        CacheUtils.setString(MyApplication.getInstance(), "userId", value);
    }

    public static String getOpenid() {
        return CacheUtils.getString(MyApplication.getInstance(), "openid");
    }

    public static void setOpenid(String openid) {
        CacheUtils.setString(MyApplication.getInstance(), "openid", openid);
    }

    public static String getHeadimgurl() {
        return CacheUtils.getString(MyApplication.getInstance(), "headimgurl");
    }

    public static void setHeadimgurl(String headimgurl) {
        CacheUtils.setString(MyApplication.getInstance(), "headimgurl", headimgurl);
    }

    public static String getNickname() {
        return CacheUtils.getString(MyApplication.getInstance(), "nickname");
    }

    public static void setNickname(String nickname) {
        CacheUtils.setString(MyApplication.getInstance(), "nickname", nickname);
    }

    public static String getUnionid() {
        return CacheUtils.getString(MyApplication.getInstance(), "unionid");
    }

    public static void setUnionid(String unionid) {
        CacheUtils.setString(MyApplication.getInstance(), "unionid", unionid);
    }

    /**
     * Unlike the other string getters, this one passes a third argument to CacheUtils.getString
     * along with the key.
     */
    public static String getToken() {
        return CacheUtils.getString(MyApplication.getInstance(), "token","YOUR_DEFAULT_TOKEN");
    }

    public static void setToken(String token) {
        CacheUtils.setString(MyApplication.getInstance(), "token",token);
    }

    /**
     * The key is the lower-case hidebuy in both this getter and setHideBuy, and true is passed as
     * the extra third argument.
     */
    public static boolean getHideBuy() {
        return CacheUtils.getBoolean(MyApplication.getInstance(), "hidebuy",true);
    }

    public static void setHideBuy(boolean isHide) {
        CacheUtils.setBoolean(MyApplication.getInstance(), "hidebuy",isHide);
    }

}
