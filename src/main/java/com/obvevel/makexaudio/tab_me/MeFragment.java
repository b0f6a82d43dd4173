/*
 * Shows the user's profile tab: login state, membership status and a four-entry function list.
 * onCreateView binds views, fills the list and asks the server for order info, and onStart
 * repaints the avatar, name and id from the static UserInfo store and requests order info again.
 * List taps and view clicks fan out to helpers that fetch a link and open it in InWebActivity,
 * start other screens, or run the share flow behind a storage permission check. A login comes back
 * through onActivityResult with request code loginState, after which updata rechecks the session
 * and may log the user out.
 */
package com.obvevel.makexaudio.tab_me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.AboutBean;
import com.obvevel.makexaudio.baen.HelpBean;
import com.obvevel.makexaudio.baen.HomeBean;
import com.obvevel.makexaudio.baen.InfoBean;
import com.obvevel.makexaudio.baen.OrderInfoBean;
import com.obvevel.makexaudio.baen.ShareBean;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.baen.hoth5Bean;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.PermissionActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.NetworkUtil;
import com.obvevel.makexaudio.utils.ShareUtils;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends Fragment {
    /**
     * These fields are set by MeFragment$$ViewBinder.bind during onCreateView and nulled again in
     * onDestroyView, so a callback that lands later can find them null.
     */
    LinearLayout rootView;
    RelativeLayout mRlUserInfo;
    ImageView imgMeHead;
    TextView tvMeName;
    TextView tvMeId;
    ImageView imgVipLogo;
    TextView tvVipTit;
    TextView tvVipTime;
    Button btnMeKejing;
    RecyclerView rcyMeFunctin;

    /**
     * Request code passed to startActivityForResult for LoginActivity and matched again in
     * onActivityResult.
     */
    public static final int loginState = 1001;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before initrcy and initView, which read rcyMeFunctin and the VIP
        // fields.
        ButterKnife.bind(this, view);
        initrcy();
        initView();
        return view;
    }

    private void initView() {
        // On success the button label is chosen from isValid and the VIP title and time are filled
        // in. Because onCreateView and onStart both call this, the first show of the fragment
        // sends two requests.
        NetManage.getorderinfo(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The view is gone when another tab was opened before the answer came.
                if (btnMeKejing == null) {
                    return;
                }
                Log.e("aaaaaaa",info.getRetDetail());
                InfoBean infoBean = JsonUtil.parseJsonToBean(info.getRetDetail(), InfoBean.class);
                // Code 200 is the success value; any other code only shows the server's message in
                // a toast and leaves the VIP views unchanged.
                if (infoBean.getCode() == 200) {
                    if (infoBean.getData().isValid()) {
                        btnMeKejing.setText("续费");
                    } else {
                        btnMeKejing.setText("开通");
                    }
                    tvVipTit.setText(infoBean.getData().getOrdTitle());
                    tvVipTime.setText(infoBean.getData().getOrdInfo());
                } else {
                    Toast.makeText(getActivity(),infoBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.showToast(info.getResponse().message(),getActivity());
            }
        });
    }

    private void initrcy() {

        // The order of these entries fixes the positions getclick handles: 0 help, 1 feedback, 2
        // share, 3 settings. Reordering them without changing getclick opens the wrong action.
        ArrayList<HomeBean> home = new ArrayList<>();
        home.add(new HomeBean("帮助", "", R.mipmap.bangzhu1));
        home.add(new HomeBean("客服", "", R.mipmap.fankui));
        home.add(new HomeBean("分享", "", R.mipmap.fenxiang1));
        home.add(new HomeBean("设置", "", R.mipmap.shezhi1));

        MeRcyadapter adapter = new MeRcyadapter(home, getActivity());
        rcyMeFunctin.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyMeFunctin.setAdapter(adapter);

        // The adapter reports only the tapped position, and getclick maps that position to an
        // action.
        adapter.setOnitemclick(new MeRcyadapter.onitemclick() {
            @Override
            public void onitem(int position) {
                getclick(position);
            }
        });
    }

    /**
     * Positions outside 0 to 3 match no case and do nothing.
     */
    private void getclick(int position) {
        switch (position) {
            case 0:
                help();
                break;
            case 1:
                feedback();
                break;
            case 2:
                getShareUrl(getActivity());
                break;
            case 3:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * Reached through the ViewBinder's listeners on the head image, the name text and the button.
     * Tapping the head or the name opens LoginActivity only while no nickname is stored, so once
     * logged in those taps do nothing.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_me_head:
            case R.id.tv_me_name:
                if (UserInfo.getNickname() == null) {
                    // Uses the fragment's own startActivityForResult so that the result is
                    // delivered to this fragment's onActivityResult.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), loginState);
                }
                break;
            case R.id.btn_me_kejing:
                vip();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A non-null nickname is the login test used throughout this class. If logged in, the
        // header shows the circle-cropped remote avatar, the nickname and the getUnionid value;
        // otherwise it shows the default head image, a fixed prompt text and an empty id.
        if (UserInfo.getNickname() != null) {
            Glide.with(getContext()).load(UserInfo.getHeadimgurl()).apply(new RequestOptions().optionalCircleCrop()).into(imgMeHead);
            tvMeName.setText(UserInfo.getNickname());
            tvMeId.setText(UserInfo.getUnionid());
        }else {
            Glide.with(getContext()).load(R.mipmap.head_photo).into(imgMeHead);
            tvMeName.setText("立即登录");
            tvMeId.setText("");
        }
        // Requests order info on every start, so the membership status is refreshed when the user
        // returns from BalanceActivity or from login.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen returns the "head" and "name" extras, and updata then checks the
        // session with the server.
        if (requestCode == loginState && resultCode == Activity.RESULT_OK) {
            Glide.with(getContext()).load(data.getStringExtra("head")).into(imgMeHead);
            tvMeName.setText(data.getStringExtra("name"));
            updata();
        }
    }


    //关于我们
    private void aboutUs() {
        // Each success handler closes the host's loading indicator first. It then opens the
        // returned link in InWebActivity only when both the parsed bean and its data are non-null,
        // so an unusable response just closes the loader.
        NetManage.about(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
                AboutBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), AboutBean.class);
                if (bean != null && bean.getData() != null) {
                    getContext().startActivity(new Intent(getContext(), InWebActivity.class).putExtra("url", bean.getData().getLink()));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
            }
        });
    }

    //应用推荐
    private void meApp() {
        // Same flow as aboutUs, but the address is read from getUrl instead of getLink.
        NetManage.hoth5(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
                hoth5Bean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), hoth5Bean.class);
                if (bean != null && bean.getData() != null) {
                    getContext().startActivity(new Intent(getContext(), InWebActivity.class).putExtra("url", bean.getData().getUrl()));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
            }
        });
    }

    //用户协议
    public static void userAgree(Activity context) {
        // Static so other screens can call it with their own Activity, which must be a
        // BaseActivity because of the closeLoading casts. When offline it opens AgreeActivity
        // instead of asking the server.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, AgreeActivity.class));
            ((BaseActivity) context).closeLoading();
        }else {
            NetManage.agreement(context, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    ((BaseActivity) context).closeLoading();
                    AboutBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), AboutBean.class);
                    if (bean != null && bean.getData() != null) {
                        context.startActivity(new Intent(context, InWebActivity.class).putExtra("url", bean.getData().getLink()));
                    }

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ((BaseActivity) context).closeLoading();
                }
            });
        }
    }
    //隐私保护
    public static void userProtocol(Activity context) {
        // Mirrors userAgree. Offline it falls back to PrivacyActivity, which shows a page from the
        // app's assets; online it opens the link from the server.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, PrivacyActivity.class));
            ((BaseActivity) context).closeLoading();
        }else {
            NetManage.useragree(context, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    ((BaseActivity) context).closeLoading();
                    AboutBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), AboutBean.class);
                    if (bean != null && bean.getData() != null) {
                        context.startActivity(new Intent(context, InWebActivity.class).putExtra("url", bean.getData().getLink()));
                    }

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ((BaseActivity) context).closeLoading();
                }
            });
        }
    }

    //VIP
    private void vip() {
            ((BaseActivity) getActivity()).closeLoading();
                    // Opens BalanceActivity directly, with no server request, after closing the
                    // host's loading indicator.
                    getActivity().startActivity(new Intent(getContext(), BalanceActivity.class));
    }

    //意见反馈
    private void feedback() {
        // Same fetch-and-open flow as help, but against the feedback endpoint.
        NetManage.feedback(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
                HelpBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), HelpBean.class);
                if (bean != null && bean.getData() != null) {
                    getContext().startActivity(new Intent(getContext(), InWebActivity.class).putExtra("url", bean.getData().getLink()));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
            }
        });
    }

    //帮助
    private void help() {
        NetManage.help(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
                HelpBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), HelpBean.class);
                if (bean != null && bean.getData() != null) {
                    // Starts through the fragment's startActivity, while the other helpers start
                    // through getContext(); both paths open InWebActivity with the url extra.
                    startActivity(new Intent(getContext(), InWebActivity.class).putExtra("url", bean.getData().getLink()));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ((BaseActivity) getActivity()).closeLoading();
            }
        });
    }

    /**
     * 分享
     */
    public void getShareUrl(Activity context){
        // When offline, shows a styled toast and stops. When online but MANAGE_EXTERNAL_STORAGE is
        // not held, an explanation dialog comes first: its cancel button only closes the loader
        // and its confirm button continues to requestPermissio. If the permission is already held,
        // the dialog is skipped.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToaststyle(context, 2,"网络未链接！");
            ((BaseActivity) context).closeLoading();
        }else {
            //检查存储权限
            if (!XXPermissions.hasPermission(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                ((BaseActivity)getActivity()).showInfoDialog2("使用此功能需要用到\n\n【 1 管理外部存储权限：用于读取、存储文件】\n\n需要您授权并同意后才可以使用！", "取消", "授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) context).closeLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPermissio(context);
                    }
                });
            } else {
                requestPermissio(context);
            }
            }

    }
    //申请权限
    public void requestPermissio(Activity context){
        // On grant, requests the share data and passes the image URL to ShareUtils.ShareApp only
        // for a non-null bean with code 200. On denial, closes the loader and calls
        // showNoPermission, with quick passed on as isForever.
        XXPermissions.with(context)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        NetManage.share(context, new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                              ((BaseActivity) context).closeLoading();
                              ShareBean bean = JsonUtil.parseJsonToBean(info.getRetDetail(), ShareBean.class);
                                if (bean!=null&&bean.getCode() == 200){
                                    ((BaseActivity) context).closeLoading();
                                    ShareUtils.ShareApp(context, bean.getData().getImgUrl());
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                ((BaseActivity) context).closeLoading();
                                ToastUtil.showToaststyle(context, 2, "网络未连接，请检查！");
                            }
                        });
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ((BaseActivity) context).closeLoading();
                        showNoPermission("管理外部存储", quick);
                    }
                });
    }
    /**
     * The cancel button gets a null listener and the confirm button opens PermissionActivity;
     * isForever only changes the wording of the message.
     */
    public void showNoPermission(String permissionName, boolean isForever) {
        ((BaseActivity) getActivity()).showInfoDialog2("您已" + (isForever ? "永久" : "") + "拒绝【" + permissionName + "】权限，本功能暂不能使用，请点击【去授权】按钮，到权限列表页面开启！", "取消", "去授权", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PermissionActivity.class));
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass, so visibility changes do not trigger a refresh here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests order info and stores isXxBind through UserInfo.setHideBuy. If a user is logged in
     * and ssoStatus is FAIL, the token is cleared at once and a one-button dialog shows the
     * server's tip. Pressing it clears the avatar URL and nickname, resets the header and calls
     * updata again, which then skips the logout branch because the nickname is now null.
     */
    public void updata() {
        NetManage.getorderinfo(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                OrderInfoBean orderInfoBean = JsonUtil.parseJsonToBean(info.getRetDetail(), OrderInfoBean.class);
                if (orderInfoBean != null && orderInfoBean.getCode() == 200){
                    UserInfo.setHideBuy(orderInfoBean.getData().isXxBind());
                    if (UserInfo.getNickname()!=null){
                        // Calling equals on the constant makes a null status simply not match; the
                        // comparison is exact and case-sensitive.
                        if ("FAIL".equals(orderInfoBean.getData().getSsoStatus())){
                            UserInfo.setToken(null);
                            ((BaseActivity) getContext()).showInfoDialog1(orderInfoBean.getData().getSsoTip(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UserInfo.setHeadimgurl(null);
                                    UserInfo.setNickname(null);
                                    Glide.with(getContext()).load(R.mipmap.head_photo).into(imgMeHead);
                                    tvMeName.setText("未登录");
                                    updata();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the destroyed view tree is not kept. This is why initView's
        // onSuccess checks btnMeKejing before touching any view.
        ButterKnife.unbind(this);
    }
}
