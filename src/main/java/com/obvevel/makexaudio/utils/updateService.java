/*
 * Downloads an APK as a started service and shows its progress both in a notification with the
 * fixed id 124 and in the progress bar held statically by InWebActivity. onStartCommand reads the
 * "appName" and "url" extras, posts the first notification and passes the url to downLoad.
 * downLoad keeps one shared DownloadFileInfo in InWebActivity.fileInfo. If a download is still
 * running, a new request only shows a toast; if the last one completed, it is cleared and started
 * again. When a download succeeds, installAPK builds an ACTION_VIEW install intent for the file
 * and launches it from MainActivity.getInstance(), and the same intent becomes the notification's
 * click target.
 */
package com.obvevel.makexaudio.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.maning.updatelibrary.InstallUtils;
import com.maning.updatelibrary.MNUpdateApkFileProvider;
import com.maning.updatelibrary.utils.ActForResultCallback;
import com.maning.updatelibrary.utils.ActResultRequest;
import com.maning.updatelibrary.utils.MNUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;

public class updateService extends Service {
    private String apkPath = "apk";

    /**
     * The builder is shared by onStartCommand and the download callbacks. Every update rebuilds it
     * and notifies with id 124, so one notification is replaced in place instead of new ones being
     * added.
     */
    Notification.Builder builder1;
    String target;
    private String url;
    private String appName;
    private Notification notification = null;// 消息
    private NotificationManager notificationManager = null;// 通知管理
    private Intent updateIntent = null;// 点击通知之后要发生的跳转转
    private PendingIntent pendingIntent = null; // 点击通知之后要发生的跳转

    /*
     * 在onStartCommand方法中创建通知并下载文件
     * */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = intent.getStringExtra("appName");
        url = intent.getStringExtra("url");
        Log.e("img_", url);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // target is set only when external storage is mounted; otherwise it keeps its earlier
            // value, which is null on the first start.
            target = apkPath + "/crave.apk";
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android O, a notification must name an existing channel, so the low-importance
        // channel "id" is created first and the builder points to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //重点，需要创建一个NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel("id", "name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder1 = new Notification.Builder(this).setChannelId("id").setContentTitle("下载中").setContentText("应用下载中已完成0%").setSmallIcon(R.mipmap.e_logo);
        } else {
            // Only the pre-O branch marks the notification ongoing, which keeps it from being
            // swiped away while the download runs.
            builder1 = new Notification.Builder(this).setContentTitle("下载中").setContentText("应用下载中已完成0%").setSmallIcon(R.mipmap.e_logo).setOngoing(true);
        }
        // DEFAULT_ALL asks for the default sound, vibration and lights on this first notification
        // only; later progress updates lower this.
        builder1.setDefaults(Notification.DEFAULT_ALL);
        notification = builder1.build();
        notificationManager.notify(124, notification);

        if (url != null) {
            downLoad(url);
        }
        // START_NOT_STICKY means a killed service is not recreated until another start command
        // arrives, so an interrupted download does not restart by itself.
        return START_NOT_STICKY;
    }

    private void downLoad(String url) {

        // A null fileInfo means no download exists yet. The field is static and shared with
        // InWebActivity, which reads it for status and the progress bar.
        if (InWebActivity.fileInfo == null) {
            //创建一个下载对象
            InWebActivity.fileInfo = new DownloadFileInfo(url, "up.apk", new ProgressCallback() {

                @Override
                public void onProgressMain(final int percent, final long bytesWritten, final long totalBytes, final boolean done) {
                    // The value 4 is Notification.DEFAULT_LIGHTS, so each progress tick asks only
                    // for lights and does not replay sound and vibration.
                    builder1.setDefaults(4);
                    builder1.setContentText("正在下载:已完成" + percent + "%,点击取消");
                    // Each tick writes the percentage into the text, for example 42 gives
                    // "…已完成42%…". At 100 the text becomes the completion message and the full
                    // defaults are requested once more.
                    if (percent == 100) {
                        builder1.setContentText("下载完成");
                        builder1.setDefaults(Notification.DEFAULT_ALL);
                    }
                    notification = builder1.build();
                    notificationManager.notify(124, notification);
                    // 进度条上显示百分比
                    if (InWebActivity.flikerProgressBar != null) {
                        InWebActivity.flikerProgressBar.setVisibility(View.VISIBLE);
                        InWebActivity.flikerProgressBar.setProgress(percent);
                    }

                }

                @Override
                public void onResponseMain(String filePath, final HttpInfo info) {

                    if (info.isSuccessful()) {
                        //下载完成后apk并调用系统的安装方法
                        if (InWebActivity.fileInfo.getDownloadStatus().equals("COMPLETED")) {
                            // A progress bar that the user has set to GONE counts as a cancel: the
                            // notification shows the cancelled text and installation is skipped.
                            if (InWebActivity.flikerProgressBar != null && InWebActivity.flikerProgressBar.getVisibility() == View.GONE) {
                                builder1.setContentText("下载已取消");
                                notification = builder1.build();
                                notificationManager.notify(124, notification);
                                return;
                            }
                            // info.getRetDetail() is used as the path of the downloaded file.
                            // installAPK returns the launched intent, or null if building or
                            // launching it threw an exception.
                            updateIntent = installAPK(MainActivity.getInstance(), info.getRetDetail(), new InstallUtils.InstallCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The installer result is not checked, so any return from the
                                    // installer screen shows this toast and stops the service.
                                    Toast.makeText(updateService.this, "正在安装程序", Toast.LENGTH_SHORT).show();
                                    stopSelf();
                                }

                                @Override
                                public void onFail(Exception e) {
                                    Log.e("img", e.getMessage());
                                }
                            });
                            // The finished notification auto-cancels on tap, reopens the install
                            // intent through the PendingIntent, and drops to minimum priority.
                            builder1.setAutoCancel(true);
                            pendingIntent = PendingIntent.getActivity(updateService.this, 0, updateIntent, 0);
                            builder1.setContentIntent(pendingIntent);
                            builder1.setPriority(Notification.PRIORITY_MIN);
                            notification = builder1.build();
                            notificationManager.notify(124, notification);
                            // 点击进度条时安装
                            if (InWebActivity.flikerProgressBar != null) {
                                // Tapping the progress bar installs again while the status is
                                // still COMPLETED. This path uses the library's
                                // InstallUtils.installAPK and does not stop the service.
                                InWebActivity.flikerProgressBar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (InWebActivity.fileInfo.getDownloadStatus().equals("COMPLETED")) {
                                            InstallUtils.installAPK(MainActivity.getInstance(), info.getRetDetail(), new InstallUtils.InstallCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    Toast.makeText(updateService.this, "正在安装程序", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onFail(Exception e) {

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        Toast.makeText(updateService.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The shared fileInfo carries both the url and the progress callback into the request,
            // so every callback above reports on this one download.
            HttpInfo info = HttpInfo.Builder()
                    .addDownloadFile(InWebActivity.fileInfo)
                    .build();
            OkHttpUtil.Builder().setReadTimeout(120).build(this).doDownloadFileAsync(info);

        } else {
            //下载成功后置null然后重新赋值下载
            if (InWebActivity.fileInfo.getDownloadStatus().equals("COMPLETED")) {
                InWebActivity.fileInfo = null;
                downLoad(url);
            } else {
                ToastUtil.showToast("软件下载中...请稍后", this);
            }
        }
    }


    // 继承Service要重写的方法
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("serviceDestroy");
        super.onDestroy();
    }

    /**
     * Makes the file readable to the installer, then starts it for result on the given activity.
     * Any activity result calls callBack.onSuccess, and any exception calls onFail and makes the
     * method return null.
     */
    public static Intent installAPK(Activity context, String filePath, final InstallUtils.InstallCallBack callBack) {
        try {
            MNUtils.changeApkFileMode(new File(filePath));
            Uri fileUri;
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //第二个参数为清单中provider标签的authorities属性
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = MNUpdateApkFileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            ActResultRequest actResultRequest = new ActResultRequest(context);
            actResultRequest.startForResult(installIntent, new ActForResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }
            });
            return installIntent;
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
        return null;
    }

}
