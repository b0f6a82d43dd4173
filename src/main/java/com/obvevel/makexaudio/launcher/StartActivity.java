/*
 * Runs the launch screen: it fetches a remote configuration, then opens the guide screen, the main
 * screen, or a splash ad followed by the main screen. onCreate waits 800 ms and calls UpApiUrl. A
 * successful response decides from its decrypted ad settings whether ads run, fills the shared
 * Constants ad ids, and picks an ad network through loadAd, sometimes by a weighted random draw in
 * getTitle. A failed request is retried against backup API addresses from the last cached response
 * and finally against AppNet.url2. Every route to the main screen goes through startMain, whose
 * flag lets only the first caller open MainActivity.
 */
package com.obvevel.makexaudio.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.TTAdManagerHolder;
import com.obvevel.makexaudio.baen.DyoptBean;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.utils.AliChatUtil;
import com.obvevel.makexaudio.utils.CacheUtils;
import com.obvevel.makexaudio.utils.Constants;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.NetworkUtils;
import com.obvevel.makexaudio.utils.ScreenUtils;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class StartActivity extends BaseAdActivity {
    private static final String TAG = "TestAD1";
    /**
     * Timeout in milliseconds passed to the splash ad request; when it expires, onTimeout sends
     * the user on to the main screen.
     */
    private static final int AD_TIME_OUT = 3000;

    TextView skipView;
    RelativeLayout container;
    RelativeLayout activity_main;
    LinearLayout bottomLogo;
    private boolean mIsExpress = false; //是否请求模板广告
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative; //穿山甲开屏广告
    /**
     * Created with the activity on the main thread, so the retries posted from onFailure run on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next backup API address in cacheDyopt; it only grows, so each backup is tried
     * at most once per activity instance before the fallback to url2.
     */
    private int dyoptIndex = 0;
    /**
     * Last successful config response, reloaded from CacheUtils at the start of each UpApiUrl
     * call; its backup address list drives the failover in onFailure.
     */
    private DyoptBean cacheDyopt;
    private boolean isStartMain = false; //防止开启多个主界面

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, false);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.themcolor));
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Starts the config request 800 ms after creation, through a fresh Handler bound to the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpApiUrl();
            }
        }, 800);
    }

    /**
     * On API 21 and above, content draws under transparent status and navigation bars; on API 19
     * and 20 only the status bar turns translucent; below API 19 nothing changes.
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Requests the remote config and branches on the result. It is called again after each failed
     * attempt, with AppNet.url switched to the next address, so every call first reloads
     * cacheDyopt from storage.
     */
    private void UpApiUrl() {
        if (CacheUtils.getString(this, "cacheDyopt") != null) {
            cacheDyopt = JsonUtil.parseJsonToBean(CacheUtils.getString(this, "cacheDyopt"), DyoptBean.class);
        }
        NetManage.dyopt(StartActivity.this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A response counts as valid only when it parses and carries code 200; anything
                // else falls through to the guide-or-main choice further down and is not cached.
                DyoptBean rows = JsonUtil.parseJsonToBean(info.getRetDetail(), DyoptBean.class);
                if (rows != null && rows.getCode() == 200) {
                    SharedPreferences preferences = getSharedPreferences("bgy", MODE_PRIVATE);
                    // isFirstUse defaults to true, so with no stored value the guide screen opens
                    // and this response is neither cached nor used for ads on this launch.
                    boolean isFirst = preferences.getBoolean("isFirstUse", true);
                    if (isFirst) {
                        startActivity(new Intent(StartActivity.this, GuideActivity.class));
                        finish();
                    } else {
                        // Only responses received after the first use are cached; on a later
                        // failure this cache supplies both cacheDyopt and the backup address list.
                        CacheUtils.setString(StartActivity.this, "cacheDyopt", info.getRetDetail());
                        DyoptBean.DataEntity.TxadsEntity txads = rows.getData().getTxads();
                        if (txads == null) {
                            startMain();
                            return;
                        }
                        // Every ad setting arrives DES-encrypted and is decrypted through
                        // AliChatUtil. Only a switch value of "1" enables ads; any other value
                        // goes straight to the main screen with IS_SHOW_AD false.
                        String appsw = AliChatUtil.decryptDES(txads.getAppsw());
                        if ("1".equals(appsw)) {
                            // Shows the ad container and bottom logo and clears the launch
                            // background so an ad can fill the screen.
                            bottomLogo.setVisibility(View.VISIBLE);
                            container.setVisibility(View.VISIBLE);
                            activity_main.setBackground(null);

                            // The ad SDK is initialised with the decrypted app id before
                            // createAdNative below. The Constants ids are set before loadAd reads
                            // TT_SPLASH_CODE_ID.
                            TTAdManagerHolder.init(StartActivity.this, AliChatUtil.decryptDES(txads.getTt_appid()), AliChatUtil.decryptDES(txads.getAppname()));
                            Constants.APPID = AliChatUtil.decryptDES(txads.getAppid());
                            Constants.SPLASH_POS_ID = AliChatUtil.decryptDES(txads.getSplash_pos_id());
                            Constants.BANNER_POS_ID = AliChatUtil.decryptDES(txads.getBanner_pos_id());
                            Constants.INTERTERISTAL_POS_ID = AliChatUtil.decryptDES(txads.getInterteristal_pos_id());
                            Constants.NATIVE_POS_ID = AliChatUtil.decryptDES(txads.getNative_pos_id());
                            Constants.REWARD_VIDEO_POS_ID = AliChatUtil.decryptDES(txads.getReward_video_pos_id());
                            Constants.TT_SPLASH_CODE_ID = AliChatUtil.decryptDES(txads.getTt_splash_code_id());
                            Constants.TT_REWARD_VIDEO_CODE_ID = AliChatUtil.decryptDES(txads.getTt_reward_video_code_id());
                            Constants.TT_INTERACTION_CODE_ID = AliChatUtil.decryptDES(txads.getTt_interaction_code_id());
                            Constants.TT_NATIVE_CODE_ID = AliChatUtil.decryptDES(txads.getTt_native_code_id());
                            Constants.TT_BANNER_CODE_ID = AliChatUtil.decryptDES(txads.getTt_banner_code_id());
                            Constants.IS_SHOW_AD = true;

                            mTTAdNative = TTAdManagerHolder.get().createAdNative(StartActivity.this);

                            String xymode = txads.getXymode();
                            if ("1".equals(xymode)) { //当天第一次用xyfst，第二次用xysnd，之后按权重随机
                                Date date = new Date(System.currentTimeMillis());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String dateStr = simpleDateFormat.format(date);
                                // Mode 1 keeps one counter per calendar day, under a key ending in
                                // the date. For example, the third launch on one day reads 2 and
                                // uses the weighted draw, and the next day starts again at 0.
                                int open = com.zenbetro.filepicker.util.CacheUtils.getInt(StartActivity.this, "splash_show_num" + dateStr, 0);
                                if (open == 0) {
                                    loadAd(txads.getXyfst());
                                } else if (open == 1) {
                                    loadAd(txads.getXysnd());
                                } else if (open >= 2) {
                                    loadAd(getTitle(txads.getWhts()));
                                }
                                // The counter is raised after the ad request is issued, whichever
                                // branch ran.
                                CacheUtils.setInt(StartActivity.this, "splash_show_num" + dateStr, open + 1);
                            } else if ("2".equals(xymode)) { //按权重随机
                                loadAd(getTitle(txads.getWhts()));
                            } else if ("3".equals(xymode)) { //xyfst、xysnd交替
                                // Mode 3 uses a single counter with no date, so the alternation
                                // carries across days: counts 0, 2 and 4 pick xyfst, and 1, 3 and
                                // 5 pick xysnd.
                                int open = CacheUtils.getInt(StartActivity.this, "splash_show_num", 0);
                                if (open % 2 == 0) {
                                    loadAd(txads.getXyfst());
                                } else {
                                    loadAd(txads.getXysnd());
                                }
                                CacheUtils.setInt(StartActivity.this, "splash_show_num", open + 1);
                            } else {
                                startMain();
                            }
                        } else {
                            Constants.IS_SHOW_AD = false;
                            startMain();
                        }
                    }
                } else if (getSharedPreferences("bgy", MODE_PRIVATE).getBoolean("isFirstUse", true)) {
                    startActivity(new Intent(StartActivity.this, GuideActivity.class));
                    finish();
                } else {
                    startMain();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Once the request has failed against url2 itself, the chain stops with a toast
                // and no further retry, so url2 is always the last address tried.
                if (AppNet.url.equals(AppNet.url2)) {
                    ToastUtil.showToaststyle(StartActivity.this, 2, "网络未连接，请检查！");
                } else {
                    //依次尝试缓存中的备用接口地址，最后退回到url2
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With a cached config, backups are taken in list order, each with a
                            // trailing slash appended. Two backups, for example, give the order
                            // backup 0, backup 1, then url2.
                            if (cacheDyopt != null) {
                                if (dyoptIndex < cacheDyopt.getData().getApiMores().size()) {
                                    AppNet.url = AliChatUtil.decryptDES(cacheDyopt.getData().getApiMores().get(dyoptIndex).getApimurl()) + "/";
                                    dyoptIndex++;
                                } else {
                                    AppNet.url = AppNet.url2;
                                }
                            } else {
                                // Without a cached config there are no backups. url2 is tried only
                                // if NetworkUtils reports connectivity; otherwise the chain ends
                                // with the toast.
                                if (NetworkUtils.detect(StartActivity.this)) {
                                    AppNet.url = AppNet.url2;
                                } else {
                                    ToastUtil.showToaststyle(StartActivity.this, 2, "网络未连接，请检查！");
                                    return;
                                }
                            }
                            // Calling UpApiUrl again sends the request to the new AppNet.url, a
                            // static field read through the class and so shared with the rest of
                            // the app.
                            UpApiUrl();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Maps a network name to a splash path. "tx" shows through initShow into container with
     * skipView, "tt" requests the ad through loadSplashAd, and any other value, null included,
     * skips the ad and opens the main screen.
     */
    public void loadAd(String title) {
        if ("tx".equals(title)) {
            initShow(container, skipView);
        } else if ("tt".equals(title)) {
            loadSplashAd();
        } else {
            startMain();
        }
    }

    /**
     * 按val权重随机选出一个title，未选中时返回"tt"
     */
    public String getTitle(List<DyoptBean.DataEntity.TxadsEntity.WhtsEntity> list) {
        // Sorts the caller's list in place by ascending val, draws a number in [0, total), and
        // returns the entry whose cumulative range holds it. For vals tt=1 and tx=3, the total is
        // 4: a draw of 0 gives tt, and draws 1 to 3 give tx. An empty list or all-zero weights
        // give a total of 0, no range matches, and the default "tt" is returned.
        String title = "tt";
        //根据val将list进行比较排序
        Collections.sort(list, new Comparator<DyoptBean.DataEntity.TxadsEntity.WhtsEntity>() {

            @Override
            public int compare(DyoptBean.DataEntity.TxadsEntity.WhtsEntity o1, DyoptBean.DataEntity.TxadsEntity.WhtsEntity o2) {
                if (o1.getVal() < o2.getVal()) {
                    return -1;
                }
                if (o1.getVal() > o2.getVal()) {
                    return 1;
                }
                return 0;
            }
        });

        Integer i_sum = 0;  //已遍历项的权重累计
        Integer sum_number = 0;  //使用此参数接收最大随机数
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            DyoptBean.DataEntity.TxadsEntity.WhtsEntity ite = (DyoptBean.DataEntity.TxadsEntity.WhtsEntity) iterator.next();
            sum_number = sum_number + ite.getVal();
        }
        // nextInt requires a positive bound, so a zero total skips the draw and uses 0.
        Integer material_number = sum_number > 0 ? new Random().nextInt(sum_number) : 0;
        for (DyoptBean.DataEntity.TxadsEntity.WhtsEntity wv : list) {
            // Each entry owns the half-open range [i_sum, i_sum + val). A zero-weight entry has an
            // empty range and is never chosen, and the sort order does not change any entry's
            // chance.
            if (i_sum <= material_number && material_number < i_sum + wv.getVal()) {
                //产生随机数的范围肯定有某个权重
                title = wv.getTitle();
                break;
            } else {
                i_sum = i_sum + wv.getVal();
            }
        }
        return title;
    }

    /**
     * Several callbacks can end the splash: ad error, timeout, skip, countdown end, or a view that
     * cannot be attached. The flag lets only the first of them start MainActivity and finish this
     * screen.
     */
    private void startMain() {
        if (isStartMain) {
            return;
        }
        isStartMain = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadSplashAd() {
        AdSlot adSlot = null;
        // Template ads also pass the screen size as the accepted view size. Both branches use the
        // same code id from Constants and an image size of 1080 by 1920.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
            final float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
            final float expressViewHeight = ScreenUtils.getHeight(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.TT_SPLASH_CODE_ID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.TT_SPLASH_CODE_ID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                startMain();
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "开屏广告加载超时");
                startMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only while the activity is alive and the container
                // exists; otherwise the user goes straight to the main screen, though the
                // listeners below are still registered.
                if (view != null && container != null && !StartActivity.this.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    container.addView(view);
                } else {
                    startMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        startMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        startMain();
                    }
                });
                // Download-type ads get a listener that only logs progress; hasShow limits the
                // in-progress log to the first callback.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Log.d(TAG, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d(TAG, "下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d(TAG, "安装完成...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 与 setStatusBarTransparent(Activity activity) 配合使用。
     * <p>
     * dark 为 true 时状态栏黑字，为 false 时状态栏白字；内容均延伸到状态栏下方。
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // Both branches replace the whole system UI visibility value, so flags set earlier are
        // cleared. The light-status-bar flag only takes effect on API 23 and above.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            //状态栏黑字
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {

            //取消状态栏黑字
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }


    }

    //开屏页拦截所有按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, keeps the user on this screen until one of the
        // navigation paths finishes it.
        return true;
    }
}
