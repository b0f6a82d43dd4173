/*
 * Splash screen base that fetches and shows a splash ad, then moves on to MainActivity, or only
 * finishes when the need_start_demo_list extra is false. A subclass calls initShow with its
 * container and skip label. The ad SDK's callbacks then update the countdown text and call next
 * when the ad is dismissed. canJump, together with onPause and onResume, makes sure the jump
 * happens only while the screen is in the foreground. When no ad is returned, the jump is delayed
 * so the splash stays up for at least minSplashTimeWhenNoAD milliseconds counted from the fetch.
 */
package com.obvevel.makexaudio.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvevel.makexaudio.utils.Constants;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class BaseAdActivity extends AppCompatActivity implements SplashADListener {

    private SplashAD splashAD;
    /**
     * Points at this activity so the delayed Runnable in onNoAD can start and finish it.
     */
    private BaseAdActivity adActivity;
    public boolean canJump = false;
    private boolean needStartDemoList = true;
    /**
     * 为防止无广告时造成视觉上类似于 "闪退" 的情况，设定无广告时页面跳转延迟一定时间，
     * 从拉取广告开始算开屏最少需要展示的时间
     */
    private int minSplashTimeWhenNoAD = 3000;

    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;

    /**
     * Runs the delayed no-ad jump on the main thread; onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TextView skipView;
    private static final String SKIP_TEXT = "点击跳过 %d";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adActivity = this;
        needStartDemoList = this.getIntent().getBooleanExtra("need_start_demo_list", true);
    }
    /**
     * Entry point for subclasses; the skip label also serves as the ad's skip container, and a
     * fetch delay of 0 passes no explicit delay to the SDK.
     */
    public void initShow(ViewGroup container, TextView skipView){
        this.skipView = skipView;
        fetchSplashAD(this, container, skipView, Constants.APPID, getPosId(), this, 0);
    }
    private void showContinue() {
        skipView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or missing pos_id extra falls back to the default splash position.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        return TextUtils.isEmpty(posId) ? Constants.SPLASH_POS_ID : posId;
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded just before the fetch so onNoAD can measure how long the attempt took.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("TestAD", "SplashADPresent");
        showContinue();
    }

    @Override
    public void onADClicked() {
        Log.i("TestAD", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("TestAD", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            // Rounds to whole seconds, for example 2600 ms gives 2.6, which rounds to 3.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        Log.i("TestAD", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("TestAD", "SplashADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("TestAD", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Worked example: a failure after 1200 ms waits another 1800 ms, while a failure after
        // 3500 ms jumps at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为了防止加载广告失败后立即跳出开屏导致这一过程一闪而过，特意设置的
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    adActivity.startActivity(new Intent(adActivity, MainActivity.class));
                }
                adActivity.finish();
            }
        }, shouldDelayMills);
    }

    /**
     * Two-step handshake: the first call only arms canJump and the second navigates. If the ad is
     * dismissed while the screen is paused, canJump is false, so the call only arms it and
     * onResume performs the jump.
     */
    private void next() {
        if (canJump) {
            if (needStartDemoList) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * Jumps now if dismissal already happened while paused; otherwise arms canJump so the coming
     * dismissal navigates directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending no-ad jump so a destroyed screen doesn't start MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
