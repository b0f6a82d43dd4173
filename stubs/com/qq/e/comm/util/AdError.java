/*
 * Stand-in for com.qq.e.comm.util.AdError (Tencent GDT / 优量汇 ad SDK, not on Maven Central).
 * A plain stand-in: the error the stand-in SplashAD reports when it answers "no ad".
 */
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
