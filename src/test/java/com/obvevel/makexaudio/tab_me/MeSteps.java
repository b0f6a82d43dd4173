package com.obvevel.makexaudio.tab_me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps shared by the Me-tab, login, settings, purchase, web-page and push tests. */
public final class MeSteps {

    private MeSteps() {
    }

    /** The main screen as the app opens it, switched to its "我的" tab by a tap. */
    public static MeFragment meTab() throws Exception {
        MainActivity main = Steps.main();
        View tab = find(main.getWindow().getDecorView(), "我的");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        MeFragment[] me = new MeFragment[1];
        Host.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                me[0] = f instanceof MeFragment && f.getView() != null ? (MeFragment) f : me[0];
            }
            return me[0] != null;
        }, 5000);
        return me[0];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps row n of the Me tab's list (0 help, 1 support, 2 share, 3 settings). */
    public static void row(MeFragment me, int n) throws Exception {
        RecyclerView list = me.getView().findViewById(R.id.rcy_me_functin);
        Host.until(() -> list.getChildCount() > n, 2000);
        list.getChildAt(n).performClick();
    }

    /** A user as the login leaves it stored. */
    public static void loggedIn() {
        UserInfo.setNickname("微信用户ab12");
        UserInfo.setUnionid("uab12");
        UserInfo.setToken("t0ken");
    }

    /**
     * Installs WeChat as the WeChat SDK sees it: com.tencent.mm signed with the certificate the
     * SDK checks (read from the SDK's class that keeps it) and naming its pay entry.
     */
    public static void installWeChat() throws Exception {
        String cls = new String(ByteStreams.toByteArray(IWXAPI.class.getResourceAsStream("WXApiImplComm.class")), "ISO-8859-1");
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(cls);
        cert.find();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(cert.group())};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The next request the app handed to WeChat through the SDK (an intent into com.tencent.mm). */
    public static Intent toWeChat() throws InterruptedException {
        return Steps.started(i -> i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName()));
    }

    /**
     * WeChat's answer as WeChat delivers it: an intent to the app's wxapi.WXEntryActivity with
     * the answer's bundle and the message extras the SDK's handleIntent checks.
     */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String content = "weixin://sendresp?appid=" + CommonConst.appid;
        return new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM,
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }
}
