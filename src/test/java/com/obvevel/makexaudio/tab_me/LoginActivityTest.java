/*
 * Drives the login screen end to end under Robolectric. Tapping the name on the Me tab starts
 * LoginActivity for a result, and the test builds that activity from the captured intent. It then
 * taps through the agreement check and reads the auth request handed to WeChat. Three WeChat
 * answers follow in turn: a cancel, a success whose app login fails, and a success whose app login
 * works. Each test gets a fresh backend from Host.start() and has WeChat registered before any
 * tap; tearDown stops the backend so the next test starts from a new server.
 */
package com.obvevel.makexaudio.tab_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.net.AppNet;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BackendStub;

/** Login from the Me tab: agreement tick, WeChat auth through the SDK, WeChat's answer, app login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Gives the WeChat SDK a com.tencent.mm package to find, which the auth request read later
        // through toWeChat() is sent to, so it must run before the login tap.
        MeSteps.installWeChat();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an auth answer as WeChat returns it; state is copied from the request in each call
     * below, and code is null for the cancel since no code comes with it.
     */
    private static SendAuth.Resp answer(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void weChatLoginShowsTheUserOnTheMeTab() throws Exception {
        MeFragment me = MeSteps.meTab();
        me.getView().findViewById(R.id.tv_me_name).performClick();
        ShadowActivity main = shadowOf(me.getActivity());
        // Keeping this request lets the login result be handed back to the same caller at the end
        // of the test.
        ShadowActivity.IntentForResult request = main.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Activity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        Host.run(50); // its first frame: the Me tab's tap settles (ButterKnife's debounce), as before a user's next tap

        login.findViewById(R.id.wechat_login).performClick();
        // With the agreement unticked, the login tap only shows this toast and sends nothing to
        // WeChat.
        assertEquals("请勾选用户协议和隐私声明", ShadowToast.getTextOfLatestToast());
        // Lets the last tap's debounce window pass so the next click is not dropped.
        Host.run(100);
        login.findViewById(R.id.check_lin).performClick();
        Host.run(100);
        login.findViewById(R.id.wechat_login).performClick();
        // Rebuilds the SDK request from the extras of the intent sent into com.tencent.mm; its
        // scope is checked here and its state is echoed by every answer below.
        SendAuth.Req req = new SendAuth.Req(MeSteps.toWeChat().getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        // the user cancels in WeChat: nothing is asked of the server, the screen stays
        Host.launch(MeSteps.fromWeChat(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null, req.state)));
        // Half a second gives a wrongly started token request time to reach the server before the
        // empty check.
        Host.run(500);
        assertTrue(server.requests(AppNet.token).isEmpty());
        assertFalse(login.isFinishing());

        // the app login answers an error: the user is told, the screen stays for another try
        server.answer(AppNet.userlogin, "{\"code\":500,\"msg\":\"服务器繁忙\"}");
        Host.launch(MeSteps.fromWeChat(answer(BaseResp.ErrCode.ERR_OK, "wxcode0", req.state)));
        // until polls for up to 10 s; the failed app login shows only as this toast, and the
        // screen must stay open for another try.
        assertTrue(Host.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        // Clears the error answer set above, which the successful login below relies on.
        server.answer(AppNet.userlogin, null);

        Host.launch(MeSteps.fromWeChat(answer(BaseResp.ErrCode.ERR_OK, "wxcode1", req.state)));
        assertTrue(Host.until(login::isFinishing, 10000));
        // The WeChat code goes to the token request first; the user login request sent after it
        // carries the profile fields read below.
        assertEquals("wxcode1", server.lastRequest(AppNet.token).get("code"));
        Map<String, String> sent = server.lastRequest(AppNet.userlogin);
        String nickname = sent.get("nickName");
        assertEquals(nickname, UserInfo.getNickname());
        // xxid holds parts joined by ",,"; the part at index 1 is what the app stores as the union
        // id.
        assertEquals(sent.get("xxid").split(",,")[1], UserInfo.getUnionid());

        ShadowActivity loginShadow = shadowOf(login);
        // Hands LoginActivity's result back to the Me tab's activity, as the framework would on
        // return, so the tab redraws its header with the new name.
        main.receiveResult(request.intent, loginShadow.getResultCode(), loginShadow.getResultIntent());
        assertEquals(nickname, ((TextView) me.getView().findViewById(R.id.tv_me_name)).getText().toString());
        // The Me tab then asks for order info with the stored token; waiting up to 5 s for that
        // request shows the token reached the next call.
        assertTrue(Host.until(() -> UserInfo.getToken().equals(server.lastRequest(AppNet.getorderinfo).get("token")), 5000));
    }
}
