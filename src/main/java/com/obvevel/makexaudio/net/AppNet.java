/*
 * Holds the server base address and the relative endpoint paths that NetManage joins to it for
 * each request. The fields are public, static and not final. NetManage reads url and a path afresh
 * on every call, so reassigning either one changes all later requests.
 */
package com.obvevel.makexaudio.net;

public class AppNet {
     public static  String url="https://api.example/";
     public static  String url2="https://api.example/";
     public static  String ver="api/app/ver";
     public static  String help="api/app/help";
     public static  String about="api/app/about";
     //使用协议
     public static  String agreement="api/app/agreement";
     public static  String feedback="api/app/feedback";
     public static  String share="api/app/share";
     public static  String ordercheck="api/order/check";
     public static  String slider="api/app/slider";
     public static  String getorderinfo="api/order/info";

     public static  String get="api/pack/get";
     public static  String register="api/sn/register";
     public static  String order="api/order/submit";
     public static  String hoth5="api/app/hoth5";
     /**
      * This is the only full address here, so it must not be prefixed with url again. It is built
      * from url when the class initialises, after url itself has been set, and later changes to
      * url do not affect it.
      */
     public static  String token=url+"api/app/login/token";
     public static  String userlogin="api/app/login";
     //用户协议
     public static  String useragree="api/app/useragree";
     public static  String save="api/use/save";
     public static  String info="api/order/info";
    //配置接口
    public static  String cnf="api/app/cnf";
    public static  String dyopt="api/app/dyopt";
    public static  String accCancel="api/app/accCancel";
}
