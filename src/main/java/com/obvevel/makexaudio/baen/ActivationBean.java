package com.obvevel.makexaudio.baen;

/**
 * Reply of api/sn/register (activation code): {"code","msg"}.
 */
public class ActivationBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
