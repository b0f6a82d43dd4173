/*
 * Sets up the app process at startup. It first records itself as the shared instance and
 * configures the OkHttp helper. It then starts Umeng analytics and JPush, installs MultiDex, and
 * gives HTTPCaller its request configuration.
 */
package com.obvevel.makexaudio.app;

import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.android.tony.defenselib.DefenseCrashApplication;
import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.obvevel.makexaudio.utils.FileUtils;
import com.okhttplib.OkHttpUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

public class MyApplication extends DefenseCrashApplication {

    /**
     * Set in initNet, which onCreate calls first; getInstance returns null before that.
     */
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        initNet();

        // 各种商业化SDK初始化

        //友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        //极光初始化
        JPushInterface.init(this);

        MultiDex.install(this);

        HttpConfig mHttpConfig = new HttpConfig();
        mHttpConfig.setAgent(true);
        mHttpConfig.setDebug(true);
        mHttpConfig.setTagName("ansen");
        // Registered as common fields with a fixed version_code of "1".
        mHttpConfig.addCommonField("pf", "android");
        mHttpConfig.addCommonField("version_code", "1");
        HTTPCaller.getInstance().setHttpConfig(mHttpConfig);
    }

    public static MyApplication getInstance() {
        return application;
    }

    private void initNet() {
        // Assigned before any SDK setup so that code run from here on can use getInstance.
        application = this;
        // Connect, write and read timeouts are each 15. Cache files go under the app's Cache path
        // and downloads under its Apk path.
        OkHttpUtil.init(this)
                .setConnectTimeout(15)
                .setWriteTimeout(15)
                .setReadTimeout(15)
                .setCachedDir(new File(FileUtils.getAppPath("Cache")))
                .setDownloadFileDir(FileUtils.getAppPath("Apk"))
                .setHttpLogTAG("HttpLog")
                .setIsGzip(false)
                .setShowHttpLog(true)
                .build();
    }


}
