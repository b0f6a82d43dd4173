package com.obvevel.makexaudio.device;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id the backend knows this phone by (the "uuid" parameter of every request).
 */
public class DeviceId {

    /**
     * The system's ANDROID_ID; where the system gives none, a random id made once and kept in the
     * default preferences under "deviceId".
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PreferenceManager.getDefaultSharedPreferences(context).getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
