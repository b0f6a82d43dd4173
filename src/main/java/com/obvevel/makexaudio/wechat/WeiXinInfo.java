/*
 * Bean holding the WeChat user fields of the login reply; nothing in this class sets or checks
 * them, and they are read only through the getters.
 */
package com.obvevel.makexaudio.wechat;

/**
 * Reply of api/app/login/token, the WeChat user: {"openid","unionid","nickname","headimgurl"}.
 */
public class WeiXinInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
