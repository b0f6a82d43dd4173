/*
 * Base screen for the app's activities. It fixes portrait orientation and the status-bar colour,
 * reports page and session events to the analytics agent, and offers shared dialog helpers: a
 * loading spinner, a one-button prompt, two-button prompts and a text-entry prompt. It also runs
 * the update check. upver fetches version data through NetManage and makes sure the
 * storage-management permission is held. showUpdate then either opens the update address in a
 * browser or downloads the APK in-app through download and hands it to the installer. Dialogs and
 * their text views live in fields so that click handlers and later calls can reach them.
 */
package com.obvevel.makexaudio.launcher;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.VerBean;
import com.obvevel.makexaudio.device.SignCheck;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.utils.DialogUtils;
import com.obvevel.makexaudio.utils.LogUtil;
import com.obvevel.makexaudio.widget.VersionFlikerProgressBar;
import com.githang.statusbar.StatusBarCompat;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.maning.updatelibrary.InstallUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Single download descriptor, created on the first download call and reused by every later
     * call, so all downloads share the same "up.apk" target and progress callback.
     */
    private DownloadFileInfo fileInfo = null;
    private TextView du_content, down, cancel, du_content1, down1;
    private DialogUtils dialogUtils;
    /**
     * Static, so it is shared by every activity; showInfoDialog3 fills it with the edited text
     * just before its confirm listener runs.
     */
    public static String name;
    private DialogUtils loadingDialog, updateDialog, downloadDialog;
    public DialogUtils tintLoginDialog;
    private TextView loginTint, login;
    private VersionFlikerProgressBar flikerProgressBar;
    private TextView upinfo, upClose;
    /**
     * Open showInfoDialog1 dialogs, keyed by their content text; entries are removed when their
     * button is pressed.
     */
    public List<DialogUtils> dialogUtils1list;
    private SignCheck SignCheck;

    /**
     * Android calls this two-argument variant only for activities declared to persist across
     * reboots; setContentView applies the theme status-bar colour regardless.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        StatusBarCompat.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.white), true);
    }

    /**
     * Shows a cancelable-by-touch-outside prompt with one button; the button runs the optional
     * listener first and then dismisses. The dialog is kept in the public tintLoginDialog field so
     * callers can dismiss it themselves.
     */
    public void showLoginInfoDialog(String msg, String buttontext, final View.OnClickListener listener) {
        tintLoginDialog = new DialogUtils.Builder(BaseActivity.this)
                .view(R.layout.tint_login_dialog)
                .gravity(Gravity.CENTER)
                .style(R.style.dialog_loading)
                .cancelTouchout(true)
                .addViewOnclick(R.id.tv_login, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        tintLoginDialog.dismiss();
                    }
                }).build();
        tintLoginDialog.show();
        tintLoginDialog.setCancelable(false);
        loginTint = tintLoginDialog.findViewById(R.id.tv_content);
        loginTint.setText(msg);
        login = tintLoginDialog.findViewById(R.id.tv_login);
        login.setText(buttontext);
    }

    /**
     * Builds the spinner dialog once; it can't be dismissed by touch or back, so only closeLoading
     * hides it.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils.Builder(BaseActivity.this)
                    .view(R.layout.dialog_wait)
                    .gravity(Gravity.CENTER)
                    .cancelTouchout(false)
                    .style(R.style.dialog_loading)
                    .build();
            loadingDialog.setCancelable(false);

        }
    }

    /**
     * Safe to call repeatedly; a spinner that is already visible is left alone rather than shown
     * twice.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Creates the dialog if needed so the isShowing check never sees null; dismissing is skipped
     * when nothing is showing.
     */
    public void closeLoading() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Update flow. Show the spinner, fetch version info, and stop unless upon is "1". Without
     * storage-management permission, ask for it: granting restarts upver from the network fetch,
     * and denying offers a prompt whose confirm button opens PermissionActivity. With the
     * permission, go straight to showUpdate.
     */
    public void upver() {
        showLoading();
        NetManage.ver(BaseActivity.this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The spinner is closed first on both success and failure, so every path that
                // leaves the callback has already hidden it.
                closeLoading();
                VerBean verBean = JsonUtil.parseJsonToBean(info.getRetDetail(), VerBean.class);
                VerBean.DataEntity data = verBean.getData();
                Log.e("banben", "," + "," + "," + "," + "," + "," + data.getUpon() + "." + data.getUpway());
                if (!verBean.getData().getUpon().equals("1")) {
                    return;
                }
                if (!XXPermissions.hasPermission(BaseActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    XXPermissions.with(BaseActivity.this)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermission() {
                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    showInfoDialog2("请先获取权限再更新", "取消", "确认", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BaseActivity.this, PermissionActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    // Re-runs the whole check rather than calling showUpdate, so
                                    // the version data is fetched again after the permission
                                    // grant.
                                    upver();
                                }
                            });
                } else {
                    showUpdate(verBean);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                closeLoading();
            }
        });
    }

    /**
     * Two modes chosen by upway. "1" shows a dialog whose button opens upaddr in a browser. Any
     * other value shows the in-app download dialog. In both modes the close button is visible only
     * when upnomust is "1"; otherwise the user can't leave the dialog.
     */
    public void showUpdate(VerBean verBean) {
        if (verBean.getData().getUpway().equals("1")) {
            updateDialog = new DialogUtils.Builder(BaseActivity.this)
                    .view(R.layout.dialog_layout_upone)
                    .gravity(Gravity.CENTER)
                    .cancelTouchout(false)
                    .settext(verBean.getData().getMsg(), R.id.dialog_content)
                    .style(R.style.dialog_loading)
                    .addViewOnclick(R.id.up_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.down, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The address is handed to the system VIEW intent as-is, so whichever
                            // app handles the URI scheme opens it.
                            Uri content_url = Uri.parse(verBean.getData().getUpaddr());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    })
                    .build();
            updateDialog.setCancelable(false);
            updateDialog.show();
            upClose = updateDialog.findViewById(R.id.up_close);

            if (verBean.getData().getUpnomust().equals("1")) {
                upClose.setVisibility(View.VISIBLE);
            } else {
                upClose.setVisibility(View.GONE);
            }
            return;
        }
        // The download dialog is built only once and reused. Its up_apk listener therefore keeps
        // the VerBean from the first build, while the message and close-button visibility below
        // are refreshed on every call.
        if (downloadDialog == null) {
            try {
                downloadDialog = new DialogUtils.Builder(BaseActivity.this)
                        .view(R.layout.dialog_down_load)
                        .gravity(Gravity.CENTER)
                        .cancelTouchout(false)
                        .style(R.style.dialog_loading)
                        .addViewOnclick(R.id.up_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadDialog.dismiss();
                            }
                        })
                        .addViewOnclick(R.id.up_apk, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The start button hides itself, so a single click starts the
                                // download and the progress bar takes its place.
                                downloadDialog.findViewById(R.id.up_apk).setVisibility(View.GONE);
                                flikerProgressBar.setVisibility(View.VISIBLE);
                                download(verBean.getData().getUpaddr());
                            }
                        }).build();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("banben", e.getMessage());
            }
        }
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // Looked up after show, and before any click can happen, because the up_apk handler and
        // the download callbacks use this field.
        flikerProgressBar = downloadDialog.findViewById(R.id.round_flikerbar);
        upinfo = downloadDialog.findViewById(R.id.up_info);
        upinfo.setText(verBean.getData().getMsg());
        upClose = downloadDialog.findViewById(R.id.up_close);
        if (verBean.getData().getUpnomust().equals("1")) {
            upClose.setVisibility(View.VISIBLE);
        } else {
            upClose.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an asynchronous download of url to "up.apk". Progress updates the bar, and on success
     * the bar becomes an install button that is clicked at once. Because fileInfo is created only
     * once, a later call with a different url still uses the first descriptor.
     */
    private void download(String url) {
        if (fileInfo == null) {
            fileInfo = new DownloadFileInfo(url, "up.apk",
                    new ProgressCallback() {
                        @Override
                        public void onProgressMain(final int percent, final long bytesWritten, final long totalSize, final boolean done) {
                            flikerProgressBar.setProgress(percent);
                            LogUtil.d("apk 下载进度：" + percent);
                        }

                        @Override
                        public void onResponseMain(final String filePath, final HttpInfo info) {
                            // On success the bar gets a listener that installs only while the
                            // descriptor reports "COMPLETED"; it is clicked immediately, and the
                            // user can tap the bar again to retry the install.
                            if (info.isSuccessful()) {
                                flikerProgressBar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (fileInfo.getDownloadStatus().equals("COMPLETED")) {
                                            // The response's getRetDetail value is passed as the
                                            // path of the file to install.
                                            InstallUtils.installAPK(BaseActivity.this, info.getRetDetail(), new InstallUtils.InstallCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    Toast.makeText(BaseActivity.this, "正在安装程序", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onFail(Exception e) {

                                                }
                                            });
                                        }
                                    }
                                });
                                flikerProgressBar.performClick();
                            } else {
                                // On failure, the response's detail text is shown to the user
                                // instead of installing.
                                Toast.makeText(BaseActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        // A fresh request is built for each call; the read timeout of 120 is given in the
        // library's own unit.
        HttpInfo info = HttpInfo.Builder().addDownloadFile(fileInfo).build();
        OkHttpUtil.Builder()
                .setReadTimeout(120)
                .build(this)
                .doDownloadFileAsync(info);
    }


    /**
     * Every subclass layout passes through here. Portrait is requested before the layout is
     * inflated, and the theme status-bar colour is applied afterwards with light-background icons
     * turned off.
     */
    @Override
    public void setContentView(int layoutResID) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(layoutResID);
        StatusBarCompat.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.themcolor), false);
    }


    /**
     * One-button prompt that can't be cancelled. Dialogs are tracked in dialogUtils1list so the
     * same message isn't stacked; for example, calling twice with "Network error" shows one dialog
     * until its button is pressed.
     */
    public void showInfoDialog1(final String content, String buttontext, final View.OnClickListener listener) {
        if (dialogUtils1list == null) {
            dialogUtils1list = new ArrayList<>();
        }

        // Skip if a dialog with the same content is already shown
        for (int i = 0; i < dialogUtils1list.size(); i++) {
            TextView dialog_content = dialogUtils1list.get(i).findViewById(R.id.dialog_content);
            if (dialog_content.getText().equals(content)) {
                return;
            }
        }

        DialogUtils build = new DialogUtils.Builder(BaseActivity.this)
                .view(R.layout.dialog_layout_one)
                .gravity(Gravity.CENTER)
                .style(R.style.dialog_loading)
                .cancelTouchout(true)
                .addViewOnclick(R.id.down, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {
                            listener.onClick(view);
                        }
                        // Finds this dialog by its content text rather than by reference,
                        // dismisses it and drops it from the list; the return stops after the
                        // first match, so the index shift from remove never matters.
                        for (int i = 0; i < dialogUtils1list.size(); i++) {
                            TextView dialog_content = dialogUtils1list.get(i).findViewById(R.id.dialog_content);
                            if (dialog_content.getText().equals(content)) {
                                dialogUtils1list.get(i).dismiss();
                                dialogUtils1list.remove(i);
                                return;
                            }
                        }
                    }
                }).build();
        // Added to the list right after showing, and its text is set below in the same call, so a
        // duplicate check made on a later call sees the content.
        build.show();
        dialogUtils1list.add(build);
        build.setCancelable(false);

        du_content1 = build.findViewById(R.id.dialog_content);
        du_content1.setText(content);
        down1 = build.findViewById(R.id.down);
        down1.setText(buttontext);
    }

    /**
     * Two-button prompt; each button runs its optional listener and then dismisses. It shares the
     * dialogUtils, du_content, down and cancel fields with showInfoDialog3, so the handlers
     * dismiss whichever dialog that field holds when they are clicked.
     */
    public void showInfoDialog2(String msg, String cancelButton, String okButton, final View.OnClickListener leftlistener, final View.OnClickListener rightlistener) {
        dialogUtils = new DialogUtils.Builder(BaseActivity.this)
                .view(R.layout.dialog_layout_info)
                .gravity(Gravity.CENTER)
                .style(R.style.dialog_loading)
                .cancelTouchout(true)
                .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftlistener != null) {
                            leftlistener.onClick(view);
                        }
                        dialogUtils.dismiss();
                    }
                })
                .addViewOnclick(R.id.down, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (rightlistener != null) {
                            rightlistener.onClick(view);
                        }
                        dialogUtils.dismiss();
                    }
                }).build();
        dialogUtils.show();
        du_content = dialogUtils.findViewById(R.id.du_content);
        // Highlight the text between 【 and 】 in the theme colour
        int start = msg.indexOf("【");
        // Span end is one past the first closing bracket, so both brackets are coloured too. For
        // "Open 【Settings】 now", start is 5, the closing bracket is at 14 and end is 15, so the
        // span covers "【Settings】".
        int end = msg.indexOf("】") + 1;
        // No opening bracket, or a closing bracket missing or placed before it (indexOf -1 gives
        // end 0), falls back to plain text.
        if (start == -1 || end <= start) {
            du_content.setText(msg);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(msg);

            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themcolor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            du_content.setText(style);
        }
        down = dialogUtils.findViewById(R.id.down);
        down.setText(okButton);
        cancel = dialogUtils.findViewById(R.id.cancel);
        cancel.setText(cancelButton);
    }

    /**
     * Same as showInfoDialog2, but with an editable content field prefilled with msg.
     */
    public void showInfoDialog3(String msg, String cancelButton, String okButton, final View.OnClickListener leftlistener, final View.OnClickListener rightlistener) {
        dialogUtils = new DialogUtils.Builder(BaseActivity.this)
                .view(R.layout.dialog_layout_edit)
                .gravity(Gravity.CENTER)
                .style(R.style.dialog_loading)
                .cancelTouchout(true)
                .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftlistener != null) {
                            leftlistener.onClick(view);
                        }
                        dialogUtils.dismiss();
                    }
                })
                .addViewOnclick(R.id.down, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edited text is copied into the static name before the right listener
                        // runs, so that listener can read BaseActivity.name.
                        name = du_content.getText().toString();
                        Log.e("errorbb", name);
                        if (rightlistener != null) {
                            rightlistener.onClick(view);
                        }
                        dialogUtils.dismiss();
                    }
                }).build();
        dialogUtils.show();
        du_content = dialogUtils.findViewById(R.id.du_content);
        du_content.setText(msg);
        down = dialogUtils.findViewById(R.id.down);
        down.setText(okButton);
        cancel = dialogUtils.findViewById(R.id.cancel);
        cancel.setText(cancelButton);

    }

    /**
     * Lazily creates the SignCheck once per activity instance, using the SH string resource; later
     * resumes reuse it.
     */
    public void checksh1() {
        if (SignCheck == null) {
            SignCheck = new SignCheck(this, getString(R.string.SH));
        }
    }

    /**
     * Page and session tracking keyed by the concrete subclass name, matched by the calls in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        checksh1();
    }

    /**
     * Closes the page and session opened in onResume, in the reverse order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


}
