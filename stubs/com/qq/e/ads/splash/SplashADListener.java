/*
 * Stand-in for com.qq.e.ads.splash.SplashADListener (Tencent GDT / 优量汇 ad SDK, not on Maven
 * Central). A plain stand-in: the stand-in SplashAD only ever calls onNoAD.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
