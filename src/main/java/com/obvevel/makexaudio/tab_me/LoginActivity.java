/*
 * Runs a WeChat sign-in screen. Tapping wechat_login, allowed only while the agreement box is
 * checked, sends a WeChat authorization request. The reply arrives as a WeiXin event over
 * EventBus, and its code is exchanged through AppNet.token for the user's WeChat profile, which is
 * then posted to NetManage.userLogin. On success the server's head URL, nickname, uid and token
 * are stored in UserInfo, returned as a RESULT_OK intent, and the activity finishes. Users who are
 * not VIP, when ads are switched on, also get one native express ad shown in ttAdContainer.
 */
package com.obvevel.makexaudio.tab_me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.app.TTAdManagerHolder;
import com.obvevel.makexaudio.baen.LoginBean;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.device.DeviceId;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.utils.APKVersionCodeUtils;
import com.obvevel.makexaudio.utils.Constants;
import com.obvevel.makexaudio.utils.GetLoad;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.obvevel.makexaudio.wechat.WeiXin;
import com.obvevel.makexaudio.wechat.WeiXinInfo;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    /**
     * Tag for the ad-related log lines.
     */
    private static String TAG = "TestADtt";
    CheckBox loginCheckBox;
    private IWXAPI wxAPI;
    FrameLayout ttAdContainer;
    /**
     * Handler created on the thread that builds the activity; it is handed to GetLoad.get for the
     * token exchange.
     */
    private  Handler mHandler=new Handler();
    /**
     * Created only when the ad branch in onCreate runs; otherwise it stays null and loadListAd is
     * never called.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.themcolor), false);
        ButterKnife.bind(this);
        // Registering here, before any WeChat request can be sent, lets the auth reply event reach
        // onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The same app id creates the API and registers the app, and both happen before login can
        // call sendReq.
        wxAPI = WXAPIFactory.createWXAPI(LoginActivity.this, CommonConst.appid, true);
        wxAPI.registerApp(CommonConst.appid);
        // Ads load only when the user is not VIP and Constants.IS_SHOW_AD is true; both are
        // checked once, at creation.
        if (!CommonConst.isVip() && Constants.IS_SHOW_AD){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            loadListAd();
        }

    }

    /**
     * Single handler for every view the binder wires up; an id with no case here does nothing.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.wechat_login:
                // Login needs the agreement box ticked; otherwise a styled toast asks the user to
                // tick the user agreement and privacy statement.
                if (loginCheckBox.isChecked()){
                    login();
                }else {
                    ToastUtil.showToaststyle(this, 2,"请勾选用户协议和隐私声明");
                }

                break;
            // Tapping the check_lin row flips the checkbox, the same as tapping the box itself.
            case R.id.check_lin:
                if (loginCheckBox.isChecked()) {
                    loginCheckBox.setChecked(false);
                } else {
                    loginCheckBox.setChecked(true);
                }
                break;
            // user_agree and ProtocolText each hand this activity as the context to a static
            // MeFragment helper.
            case R.id.user_agree:
                MeFragment.userProtocol(this);
                break;
            case R.id.ProtocolText:
                MeFragment. userAgree(this);
                break;
        }
    }

    /**
     * 微信登录
     */
    public void login() {
        // The state string is the send time in milliseconds.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }


    /**
     * 通过eventbus来处理微信回调事件
     *
     * @param weiXin type==1登录，errCode==0成功
     */

    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType());

        // Only type 1 events are handled. Cancel and denial are just logged, ERR_OK passes the
        // auth code on, and any other error code is ignored.
        if (weiXin.getType() == 1) {// 微信登录
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("ansen", "登录失败.....");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    getAccessToken(weiXin.getCode());
                    break;
            }
        }
    }

    // 用code换取微信用户信息后登录
    public void getAccessToken(String code) {

        // Parameters for the exchange are the WeChat code, the package name as aid, the version
        // name as v, and a device id as uuid.
        Map<String, String> map = new ArrayMap<>();
        map.put("code",code);
        map.put("aid",this.getPackageName());
        map.put("v",APKVersionCodeUtils.getVerName(this));
        map.put("uuid", DeviceId.getDeviceId(this));
        GetLoad.get(mHandler,AppNet.token, map, new GetLoad.postWork() {
            @Override
            public void postWorkSuccess(String str) {
                // openid and unionid from the WeChat profile are saved to UserInfo before the
                // server login starts.
                WeiXinInfo weiXinInfo = JsonUtil.parseJsonToBean(str, WeiXinInfo.class);
                Log.d("ansen", "昵称:" + weiXinInfo.getNickname());
                Log.d("ansen", "头像地址:" + weiXinInfo.getHeadimgurl());
                UserInfo.setUnionid(weiXinInfo.getUnionid());
                UserInfo.setOpenid(weiXinInfo.getOpenid());
                // The account id joins openid and unionid with two commas; for example, openid
                // "o1" and unionid "u9" give "o1,,u9".
                accountLogin(LoginActivity.this,weiXinInfo.getOpenid()+",,"+weiXinInfo.getUnionid(),weiXinInfo.getNickname(),weiXinInfo.getHeadimgurl());

            }

            // After a failed exchange the user stays on this screen with a message.
            @Override
            public void postWoekFail(String str) {
                showToast("登录失败");
            }
        });
    }

    /**
     * The context is cast to BaseActivity, so callers must pass one; this class passes itself. The
     * loading indicator shown here is closed first on both success and failure.
     */
    private void accountLogin(final Context context, String openid, String nick, String head) {
        ((BaseActivity)context).showLoading();
        NetManage.userLogin(context, openid, nick, head, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ((BaseActivity)context).closeLoading();
                LoginBean loginBean= JsonUtil.parseJsonToBean(info.getRetDetail(),LoginBean.class);
                // A missing body or data counts as failure: the user gets a toast and stays on the
                // screen, and UserInfo keeps the openid and unionid set earlier.
                if (loginBean == null || loginBean.getData() == null) {
                    showToast("登录失败");
                    return;
                }
                UserInfo.setHeadimgurl(loginBean.getData().getHeadUrl());
                UserInfo.setNickname(loginBean.getData().getNickName());
                // On success the unionid stored earlier from WeChat is replaced with the server's
                // uid.
                UserInfo.setUnionid(loginBean.getData().getUid());
                UserInfo.setToken(loginBean.getData().getToken());
                // The caller gets "head" and "name" extras with RESULT_OK, and then this screen
                // closes.
                Intent intent=new Intent();
                intent.putExtra("head",loginBean.getData().getHeadUrl());
                intent.putExtra("name",loginBean.getData().getNickName());
                setResult(RESULT_OK,intent);
                finish();
              
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ((BaseActivity)context).closeLoading();
                showToast("登录失败");
            }
        });
    }

    public void showToast(String text) {
        ToastUtil.showToast(text,this);
    }
    /**
     * Asks for a single express ad with an accepted size of 350 dp wide and a height of 0.
     */
    private void loadListAd() {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.TT_NATIVE_CODE_ID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(350, 0) //期望模板广告view的size,单位dp
                .setAdCount(1)
                .build();

        //调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.i(TAG,"on FeedAdLoaded: ad is null!");
                    return;
                }
                bindAdListener(ads);
            }
        });
    }

    /**
     * Every returned ad gets a listener that only logs, and every ad is rendered, but only the
     * first one is placed in the container.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd adItem : ads) {
            adItem.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.i(TAG, "广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.i(TAG, "广告展示");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.i(TAG,  msg + " code:" + code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    //返回view的宽高 单位 dp
                    Log.i(TAG,  "渲染成功");

                }
            });
            adItem.render();
        }

        // The container is made visible before the ad view is attached, and choosing a dislike
        // option hides it again. Any exception here is caught and printed, so the login screen
        // keeps running.
        try{
            TTNativeExpressAd adBean= ads.get(0);
            ttAdContainer.setVisibility(View.VISIBLE);
            adBean.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    ttAdContainer.setVisibility(View.GONE);
                }
                @Override
                public void onCancel() {
                }
            });
            if (ttAdContainer != null) {
                View express = adBean.getExpressAdView();
                // The ad view is added only if it has no parent, since adding a view that already
                // has one throws. removeAllViews first clears anything already in the container.
                if (express != null && express.getParent() == null) {
                    ttAdContainer.removeAllViews();
                    ttAdContainer.addView(express);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so WeiXin events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
