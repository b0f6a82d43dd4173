/*
 * Holds app-wide static values: WeChat app identifiers, two account-cancel tip strings, and a VIP
 * flag read and written through static accessors.
 */
package com.obvevel.makexaudio.app;

public class CommonConst {

    public static String WECHAT_SECRET = "YOUR_WECHAT_SECRET";

    public static String appid = "YOUR_WECHAT_APP_ID";

    private static boolean isVip;

    public static String tipAccCancel="";
    public static String tipAccCancelFinal="";

    public static boolean isVip() {
        return isVip;
    }

    public static void setIsVip(boolean isVip) {
        CommonConst.isVip = isVip;
    }
}
