package com.obvevel.makexaudio.wechat;

/**
 * EventBus event carrying a WeChat answer: type 1 = login, errCode as WeChat gives it (0 = ok),
 * code = the login auth code.
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
