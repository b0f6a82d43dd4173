package com.obvevel.makexaudio.utils;

/**
 * Fields are public static and not final, so they can be reassigned at runtime. Every reader sees
 * the current value.
 */
public class Constants {
	//开屏广点通SplashPosID -开关
	public static String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
	//激励视频广点通RewardPosID -开关
	public static String REWARD_VIDEO_POS_ID = "YOUR_REWARD_VIDEO_POS_ID";
	//Banner广点通
	public static String BANNER_POS_ID = "";
	//插屏广点通
	public static String INTERTERISTAL_POS_ID = "";
	//信息流广点通
	public static String NATIVE_POS_ID = "";
	//APPID
	public static String APPID = "YOUR_APP_ID";

	//TT广元通SplashCodeID -开关
	public static String TT_SPLASH_CODE_ID = "";
	//TT界面Banner
	public static String TT_BANNER_CODE_ID = "";
	//TT信息流
	public static String TT_NATIVE_CODE_ID = "";
	//TT插屏
	public static String TT_INTERACTION_CODE_ID = "";
	//TT激励视频
	public static String TT_REWARD_VIDEO_CODE_ID = "";

	//true：开长广告   false:被审批时的简洁模式
	public static boolean IS_SHOW_AD = false;


}
