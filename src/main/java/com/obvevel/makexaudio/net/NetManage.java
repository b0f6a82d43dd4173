/*
 * Sends every app API request as an asynchronous GET through the shared OkHttpUtil client, and
 * hands the caller's callback straight to the library, so results arrive there instead of being
 * returned. Each method joins AppNet.url with one relative path. It then attaches the package name
 * as aid, the version name as v and the token from UserInfo, and most methods also attach the
 * device id as uuid. None of these values is cached: the token, device id and version are read
 * when each method runs, so a request made after the token changes carries the new token.
 */
package com.obvevel.makexaudio.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obvevel.makexaudio.BuildConfig;
import com.obvevel.makexaudio.app.MyApplication;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.device.DeviceId;
import com.obvevel.makexaudio.utils.APKVersionCodeUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

public class NetManage {

    /**
     * Sends the common parameters plus pt and model, the same extra pair that cnf sends. The pt
     * value is the build time, an underscore, then the channel from getChannelValue.
     */
    public static void dyopt(Context context, Callback callback){

        // The client comes from the application instance, not from the passed context, so the
        // context only supplies parameter values such as package name, version and device id.
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.dyopt)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("token", UserInfo.getToken())
                                .addParam("pt",BuildConfig.BUILD_TIME + "_"+ getChannelValue(context))
                                .addParam("model", Build.MODEL != null ? Build.MODEL : "")
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .build()
                        ,callback);
    }

    /**
     * Unlike most requests here it sends no uuid, only package, version and token.
     */
    public static void ver(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.ver)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Sends the four common parameters, uuid included, to the help path; the method takes no other
     * input.
     */
    public static void help(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.help)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Same four common parameters as help, sent to the feedback path.
     */
    public static void feedback(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.feedback)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Same four common parameters, sent to the share path.
     */
    public static void share(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.share)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Sends only the common parameters, so the server must work out which order to check from
     * token and uuid alone.
     */
    public static void ordercheck(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.ordercheck)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Same four common parameters, sent to the slider path.
     */
    public static void slider(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.slider)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Sends no order identifier, only the common parameters, to the order info path.
     */
    public static void getorderinfo(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.getorderinfo)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Targets the path held in AppNet.get rather than one named after this method, and like ver it
     * omits uuid.
     */
    public static void getPreInfo(Context context, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.get)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Adds the caller's sn and mobile unchanged alongside the common parameters, all as query
     * parameters of the same GET.
     */
    public static void register(Context context,String sn,String mobile, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.register)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("sn",sn)
                                .addParam("mobile",mobile)
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Forwards payType, packId, mobile and qq unchanged as GET parameters, together with the
     * common four. The callback receives whatever the submit endpoint answers.
     */
    public static void order(Context context, String payType, String packId, String mobile,
                             String qq, Callback callback){

        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(
                        HttpInfo.Builder()
                                .setUrl(AppNet.url+AppNet.order)
                                .addParam("aid", context.getPackageName())
                                .addParam("v", APKVersionCodeUtils.getVerName(context))
                                .addParam("uuid", DeviceId.getDeviceId(context))
                                .addParam("payType",payType)
                                .addParam("packId",packId)
                                .addParam("mobile",mobile)
                                .addParam("qq",qq)
                                .addParam("token", UserInfo.getToken())
                                .build()
                        ,callback);
    }

    /**
     * Like ver, sends no uuid.
     */
    public static void hoth5(Context context, Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.hoth5)
                        .addParam("aid", context.getPackageName())
                        .addParam("v", APKVersionCodeUtils.getVerName(context))
                        .addParam("token", UserInfo.getToken())
                        .build()
                ,callback);
    }

    /**
     * Sends the common four, with uuid after token; parameter order in the builder does not change
     * which values are sent.
     */
    public static void about(Context context,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.about)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("uuid", DeviceId.getDeviceId(context))
                        .build()
        ,callback);
    }

    /**
     * Same parameter set as about, sent to the agreement path.
     */
    public static void agreement(Context context,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.agreement)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("uuid", DeviceId.getDeviceId(context))
                        .build()
                ,callback);
    }

    /**
     * Same parameter set as about, sent to the useragree path.
     */
    public static void useragree(Context context,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.useragree)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("uuid", DeviceId.getDeviceId(context))
                        .build()
                ,callback);
    }

    /**
     * Sends the caller's xxid, nickName and headUrl before the common parameters. The token sent
     * is whatever UserInfo holds at this moment.
     */
    public static void userLogin(Context context,String xxid,String nickName,String headUrl,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.userlogin)
                        .addParam("xxid",xxid)
                        .addParam("nickName",nickName)
                        .addParam("headUrl",headUrl)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("uuid",DeviceId.getDeviceId(context))
                        .build()
                ,callback);
    }

    /**
     * The callback comes before useType here, whereas register and order take the callback last,
     * so callers must follow this order.
     */
    public static void save(Context context,Callback callback,String useType){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.save)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("uuid", DeviceId.getDeviceId(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("useType",useType)
                        .build()
                ,callback);
    }

    /**
     * Sends the same extra pt and model pair as dyopt; model falls back to an empty string when
     * the platform reports none.
     */
    public static void cnf(Context context,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.cnf)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("uuid",DeviceId.getDeviceId(context))
                        .addParam("token",UserInfo.getToken())
                        .addParam("pt",BuildConfig.BUILD_TIME + "_"+ getChannelValue(context))
                        .addParam("model", Build.MODEL != null ? Build.MODEL : "")
                        .build()
                ,callback);
    }

    /**
     * Sends only the common four parameters; no extra confirmation value goes with the request.
     */
    public static void accCancel(Context context,Callback callback){
        OkHttpUtil.getDefault(MyApplication.getInstance())
                .doGetAsync(HttpInfo.Builder().setUrl(AppNet.url+AppNet.accCancel)
                        .addParam("aid",context.getPackageName())
                        .addParam("v",APKVersionCodeUtils.getVerName(context))
                        .addParam("uuid",DeviceId.getDeviceId(context))
                        .addParam("token",UserInfo.getToken())
                        .build()
                ,callback);
    }
    /**
     * Reads the channel string from the application's manifest meta-data. If the package lookup
     * throws, the exception is printed and the empty default is returned, so pt ends in a bare
     * underscore. If the key is absent, getString yields null, and concatenation in pt renders it
     * as the text null.
     */
    private static String getChannelValue(Context context) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
