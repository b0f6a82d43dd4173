/*
 * Drives the purchase screen reached from the Me tab's membership button, with a fresh backend and
 * WeChat registered for each test. A guest is sent to login. A stored user sees the server's
 * packages and can place an order that ends in a pay request handed to WeChat. The user can also
 * try an activation code, which the server refuses. Taps go through tap(), which waits out the
 * previous tap's debounce, and server answers are awaited with Host.until because they arrive
 * later.
 */
package com.obvevel.makexaudio.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.tab_me.MeSteps;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

/** Purchase, opened from the Me tab's membership button: packages, WeChat order, activation code. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Pay requests are read from an intent into com.tencent.mm, so that package must be
        // present before ordering.
        MeSteps.installWeChat();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The purchase screen as the Me tab's membership button opens it. */
    private static BalanceActivity balance() throws Exception {
        // The button only starts BalanceActivity; balance() then builds it from that started
        // intent.
        MeSteps.meTab().getView().findViewById(R.id.btn_me_kejing).performClick();
        return Robolectric.buildActivity(BalanceActivity.class, Steps.started(BalanceActivity.class)).setup().get();
    }

    private static String text(BalanceActivity balance, int id) {
        return ((TextView) balance.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the screen to read the field
     * on confirm.
     */
    private static void type(BalanceActivity balance, int id, String text) {
        ((EditText) balance.findViewById(id)).setText(text);
    }

    /** Taps the view once the last tap's debounce is over. */
    private static void tap(BalanceActivity balance, int id) throws InterruptedException {
        // 50 ms of looper time lets the last click's debounce end, so this click is not dropped.
        Host.run(50);
        balance.findViewById(id).performClick();
    }

    @Test
    public void withoutLoginItSendsTheUserToLogin() throws Exception {
        BalanceActivity balance = balance();
        // With no stored user, the screen starts login and closes at once.
        assertNotNull(Steps.started(LoginActivity.class));
        assertTrue(balance.isFinishing());
    }

    @Test
    public void orderGoesToWeChatPayAndStaysUnpaid() throws Exception {
        MeSteps.loggedIn();
        BalanceActivity balance = balance();
        // Waits for the package list; the package at index 2 starts selected, so its price is also
        // the selected price.
        assertTrue(Host.until(() -> text(balance, R.id.spec_price2).equals("¥ 98"), 5000));
        assertEquals("年度会员", text(balance, R.id.spec_time2));
        assertEquals("¥ 98", text(balance, R.id.select_price));
        // Picking package 0 moves the selected price and the original price to that package.
        tap(balance, R.id.rl_spec0);
        assertEquals("¥ 18", text(balance, R.id.select_price));
        assertEquals("原价¥30", text(balance, R.id.select_orig));

        tap(balance, R.id.confirm_pay);
        // The order checks the phone number first; with an empty field it only warns.
        assertEquals("请正确输入手机号！", ShadowToast.getTextOfLatestToast());
        type(balance, R.id.phone, "13800000000");
        tap(balance, R.id.confirm_pay);
        // The wait dialog shows while the order request is out.
        assertTrue(balance.loadingDialog.isShowing());
        PayReq pay = new PayReq();
        pay.fromBundle(MeSteps.toWeChat().getExtras());
        // The package picked with rl_spec0 reaches the server as packId 1, together with the typed
        // mobile.
        assertEquals("1", server.lastRequest(AppNet.order).get("packId"));
        assertEquals("13800000000", server.lastRequest(AppNet.order).get("mobile"));
        // The pay request handed to WeChat carries the prepay id from the server's answer and a
        // fixed package value.
        assertTrue(pay.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", pay.packageValue);
        // Once the request is handed over, the dialog closes; no pay answer is sent in this test,
        // so the user stays without membership and no success screen starts.
        assertFalse(balance.loadingDialog.isShowing());
        assertFalse(balance.isFinishing());
        assertFalse(CommonConst.isVip());
        assertNull(Steps.started(PaymentSucceedActivity.class));
    }

    @Test
    public void orderAnswerWithoutPayDataClosesTheWaitDialog() throws Exception {
        // An order answer with code 200 but no pay fields; the wait dialog must still close.
        server.answer(AppNet.order, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"flag\":\"ORDER_CREATED\"}}");
        MeSteps.loggedIn();
        BalanceActivity balance = balance();
        Host.until(() -> text(balance, R.id.spec_price2).equals("¥ 98"), 5000);
        type(balance, R.id.phone, "13800000000");
        tap(balance, R.id.confirm_pay);
        assertTrue(balance.loadingDialog.isShowing());
        // Polls for up to 5 s for the dialog to close on that answer.
        assertTrue(Host.until(() -> !balance.loadingDialog.isShowing(), 5000));
        assertNotNull(server.lastRequest(AppNet.order));
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        MeSteps.loggedIn();
        BalanceActivity balance = balance();
        // Switches to activation mode, which relabels the confirm button.
        tap(balance, R.id.activation);
        assertEquals("立即激活", text(balance, R.id.confirm_pay));
        tap(balance, R.id.confirm_pay);
        // An empty code is refused before any request is sent.
        assertEquals("请输入注册码！", ShadowToast.getTextOfLatestToast());
        type(balance, R.id.et_input, "ABCD-1234");
        // phone0 is the phone field of the activation form, separate from phone in the order form.
        type(balance, R.id.phone0, "13800000000");
        tap(balance, R.id.confirm_pay);
        assertTrue(Host.until(() -> "激活码“ABCD-1234”无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // OK is a static flag; it stays false after a refused code.
        assertFalse(BalanceActivity.OK);
        type(balance, R.id.et_input, "EFGH-5678");
        // The down button submits again with the new code text, giving a second refusal for that
        // code.
        tap(balance, R.id.down);
        assertTrue(Host.until(() -> "激活码“EFGH-5678”无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The mobile typed once is sent with the register request.
        assertEquals("13800000000", server.lastRequest(AppNet.register).get("mobile"));
        assertFalse(balance.isFinishing());
        assertNull(Steps.started(PaymentSucceedActivity.class));
    }
}
