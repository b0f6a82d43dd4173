/*
 * Wraps the app's default SharedPreferences with typed getters and setters for booleans, strings,
 * string sets and ints. Every method goes through getSp, which caches one SharedPreferences
 * instance in a static field. Every setter writes with commit, so the value is on disk when the
 * setter returns.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class CacheUtils {
	private static SharedPreferences sp;
	public static String SP_NAME = "user";

	/**
	 * The first call fixes the instance from its context; later calls return that same instance
	 * whatever context they pass.
	 */
	public static SharedPreferences getSp(Context context) {
		/**
		 * 首次使用时初始化sp
		 */
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return sp;
	}

	/**
	 * 布尔类型的存取
	 */
	public static boolean getBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 字符串类型的存取
	 */
	public static String getString(Context context,String str) {
		return getSp(context).getString(str, null);
	}

	public static String getString(Context context,String key,String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void setString(Context context,String key,String value) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Only key2 is used for the lookup; a missing key gives null.
	 */
	public static Set<String> getStringLi(Context context,String key1,String key2) {
		return getSp(context).getStringSet(key2, null);
	}

	public static void setStringLi(Context context,String key,Set<String>value) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putStringSet(key, value);
		edit.commit();
	}

	/**
	 * int类型的存取
	 */
	public static int getInt(Context context, String key){
		// A missing key reads as -1, so through this overload a stored -1 cannot be told apart
		// from no value.
		return getSp(context).getInt(key, -1);
	}

	public static int getInt(Context context, String key, int defValue){
		return getSp(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value){
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key,value);
		edit.commit();
	}

}
