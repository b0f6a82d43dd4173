/*
 * Handles JPush broadcasts. onReceive picks a branch by the intent action: a registration stores
 * the device's push ID in the cache, a custom message becomes a local notification, a delivered
 * notification is only logged, and an opened notification may open a web page. Notifications built
 * in processCustomMessage carry a broadcast PendingIntent with the opened action. onReceive routes
 * that action to openNotification.
 */
package com.obvevel.makexaudio.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.utils.CacheUtils;

public class JPReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Notification service, looked up on the first broadcast and kept for later ones.
     */
    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
            String rid = JPushInterface.getRegistrationID(context);
            Log.d("JPReceiver 极光注册id", rid);
            // Reaches the cache through the instance set in MyApplication.initNet, so the
            // application must have been created first.
            CacheUtils.setString(MyApplication.getInstance(), "RegistrationId", rid);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            // Any other action is only logged.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());

        }
    }


    // 打印通知的 extra 数据
    private void receivingNotification(Context context, Bundle bundle) {
        // Bundle.getString returns null for an absent key, so a missing field is logged as "null".
        Log.d(TAG, "receiver title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));

        Log.d(TAG, "receiver message : " + bundle.getString(JPushInterface.EXTRA_ALERT));

        Log.d(TAG, "receiver extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        Log.d(TAG, "receiver msgId : " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

    }

    private void openNotification(Context context, Bundle bundle) {
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.w(TAG, "点击 极光消息：" + alert);
        // Only an alert starting with "http" opens a page; a null or other alert is just logged.
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        if (alert != null && alert.startsWith("http"))
            context.startActivity(new Intent(context, InWebActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("url", alert));

    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one that already exists does not fail, so this
        // can run for every message. The id "push" must match the builder's channel below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "push");
        notification.setTicker(bundle.getString(JPushInterface.EXTRA_TITLE));

        notification.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));

        notification.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));

        notification.setAutoCancel(false);
        notification.setSmallIcon(R.mipmap.e_logo);

        notification.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        Notification realNotification = notification.build();

        // Set on the built notification, so tapping dismisses it even though the builder was given
        // setAutoCancel(false).
        realNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        // Seconds since the epoch, cut to int. For 5,000,999 ms the stamp is 5000. Two messages in
        // the same second share a stamp, so the second one replaces the first.
        int stamp = (int) (System.currentTimeMillis() / 1000);
        intent.addCategory(context.getPackageName());
        // Limits the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, bundle.getString(JPushInterface.EXTRA_EXTRA));
        // The stamp is the request code, so messages from different seconds keep separate
        // PendingIntents. FLAG_UPDATE_CURRENT overwrites the extras when a code repeats.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                stamp,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        realNotification.contentIntent = pendingIntent;
        // The same stamp is the notification id.
        notificationManager.notify(stamp, realNotification);

    }


}
