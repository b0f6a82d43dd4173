/*
 * Shows the settings screen and carries out its actions: finishing, opening the permission and
 * agreement screens, signing out, resetting stored data, and the tv_zhuxiao flow that calls
 * NetManage.accCancel. The view binder fills the three view fields and sends every row click to
 * onViewClicked, which picks the action by view id. Signed-in state is read as a non-null UserInfo
 * nickname, and both sign-out paths clear the head image URL, nickname and token together. The two
 * dialog fields hold the dialog currently on screen, so later callbacks, including the network
 * callback in logOut, can close it.
 */
package com.obvevel.makexaudio.tab_me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.baen.DyoptBean;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.launcher.PermissionActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.utils.APKVersionCodeUtils;
import com.obvevel.makexaudio.utils.DialogUtils;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;

public class SettingActivity extends BaseActivity {

    /**
     * These three are set by ButterKnife.bind in onCreate and are null before it.
     */
    TextView vEdition;
    TextView exitLogin;
    LinearLayout mLlZhuxiao;
    private DialogUtils mChongzhiDialog;
    private DialogUtils mZhuXiaoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Binding must follow setContentView, since the binder finds the views in the inflated
        // layout and fails on a missing id.
        ButterKnife.bind(this);
        vEdition.setText("v" + APKVersionCodeUtils.getVerName(this));
        // A non-null nickname counts as signed in; for a signed-out user the sign-out and
        // tv_zhuxiao rows are removed from the layout with GONE rather than just hidden.
        if (UserInfo.getNickname() != null) {
            exitLogin.setVisibility(View.VISIBLE);
            mLlZhuxiao.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
            mLlZhuxiao.setVisibility(View.GONE);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.ll_setting_permissions:
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.ll_user_Protocol:
                MeFragment.userProtocol(this);
                break;
            case R.id.ll_user_agree:
                MeFragment.userAgree(this);
                break;
            case R.id.exit_login:
                // The confirm action clears the same three UserInfo values as logOut but makes no
                // network call; cancelling leaves the user signed in.
                if (UserInfo.getNickname() != null) {//已登录
                      showInfoDialog2("退出登录后功能不可用，\n是否退出","取消","确认",null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfo.setHeadimgurl(null);
                                UserInfo.setNickname(null);
                                UserInfo.setToken(null);
                                exitLogin.setVisibility(View.GONE);
                                finish();
                            }
                        });
                }
                break;
            case R.id.tv_chongzhishuju:
                // The dialog is kept in a field so the yes and no listeners, created before build
                // returns, can reach the built dialog when they are clicked.
                mChongzhiDialog = new DialogUtils.Builder(this)
                        .view(R.layout.dialog_delete)
                        .gravity(Gravity.CENTER)
                        .cancelTouchout(false)
                        .style(R.style.dialog_loading)
                        .setTitle("重置数据后将无法恢复，是否确定重置", R.id.content)
                        .addViewOnclick(R.id.no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mChongzhiDialog.cancel();
                            }
                        }).addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 删除存储目录下的所有文件
                                FileUtils.deleteFile(new File(MainActivity.mStoragePath));
                                mChongzhiDialog.cancel();
                                Toast.makeText(SettingActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                                // 重新初始化数据库
                                MainActivity.getInstance().initGreenDao();
                            }
                        }).build();
                mChongzhiDialog.show();
                break;
            case R.id.tv_zhuxiao:
                // Two confirmations are needed: the yes here only opens the second dialog, and
                // only the second dialog's yes calls logOut.
                mZhuXiaoDialog = new DialogUtils.Builder(this)
                        .view(R.layout.dialog_delete)
                        .gravity(Gravity.CENTER)
                        .cancelTouchout(false)
                        .style(R.style.dialog_loading)
                        .setTitle(CommonConst.tipAccCancel, R.id.content)
                        .addViewOnclick(R.id.no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mZhuXiaoDialog.cancel();
                            }
                        }).addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first dialog is closed and the field is reassigned to a
                                // second, final confirmation; logOut and this second dialog's no
                                // button then act on the new dialog through the same field.
                                mZhuXiaoDialog.cancel();
                                mZhuXiaoDialog = new DialogUtils.Builder(SettingActivity.this)
                                        .view(R.layout.dialog_delete)
                                        .gravity(Gravity.CENTER)
                                        .cancelTouchout(false)
                                        .style(R.style.dialog_loading)
                                        .setTitle(CommonConst.tipAccCancelFinal, R.id.content)
                                        .addViewOnclick(R.id.no, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mZhuXiaoDialog.cancel();
                                            }
                                        }).addViewOnclick(R.id.yes, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The second dialog is left open while the request
                                                // runs, and both callbacks in logOut close it.
                                                logOut();
                                            }
                                        }).build();
                                mZhuXiaoDialog.show();
                            }
                        }).build();
                mZhuXiaoDialog.show();
                break;
        }
    }

    /**
     * Sends the request through NetManage.accCancel; the outcome is handled only in the callback,
     * so this returns before any user data changes.
     */
    public void logOut() {
        NetManage.accCancel(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The response body from getRetDetail is parsed into a DyoptBean, whose message is
                // shown in the toast after the user data is cleared.
                DyoptBean dyoptBean = JsonUtil.parseJsonToBean(info.getRetDetail(), DyoptBean.class);
                if (mZhuXiaoDialog != null) {
                    mZhuXiaoDialog.cancel();
                }

                UserInfo.setHeadimgurl(null);
                UserInfo.setNickname(null);
                UserInfo.setToken(null);
                exitLogin.setVisibility(View.GONE);
                mLlZhuxiao.setVisibility(View.GONE);
                Toast.makeText(SettingActivity.this, dyoptBean.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (mZhuXiaoDialog != null) {
                    mZhuXiaoDialog.cancel();
                }
            }
        });
    }

}
