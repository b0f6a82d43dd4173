/*
 * Checks the Me tab against a fresh backend for each test. It covers the header texts a guest
 * sees, what each list row and the membership button start, and whether failed or late server
 * answers leave the tab usable. MeSteps.meTab opens the main screen on that tab, row taps go
 * through MeSteps.row, and Steps.started reads the next started intent of a given kind.
 */
package com.obvevel.makexaudio.tab_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.wxapi.BalanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStub;

/** The Me tab: membership and login header, help, support, share, settings, membership button. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView in the tab's current view; it throws when the view has been torn down, so
     * it is polled only while the tab is shown.
     */
    private static String text(MeFragment me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndRowsOpenTheirScreens() throws Exception {
        MeFragment me = MeSteps.meTab();
        // The header texts fill in only after the server answers, so the first check waits and the
        // rest can assert at once.
        assertTrue(Host.until(() -> text(me, R.id.tv_vip_time).equals("开通会员，解锁全部功能"), 5000));
        assertEquals("开通", text(me, R.id.btn_me_kejing));
        assertEquals("普通用户", text(me, R.id.tv_vip_tit));
        assertEquals("立即登录", text(me, R.id.tv_me_name));

        MeSteps.row(me, 0);
        // The help and support rows open web pages whose url is the server's base url plus a path,
        // so the url check shows the link came from the server.
        assertEquals(server.url() + "page/help", Steps.started(InWebActivity.class).getStringExtra("url"));
        MeSteps.row(me, 1);
        assertEquals(server.url() + "page/feedback", Steps.started(InWebActivity.class).getStringExtra("url"));
        MeSteps.row(me, 3);
        assertNotNull(Steps.started(SettingActivity.class));
        me.getView().findViewById(R.id.btn_me_kejing).performClick();
        assertNotNull(Steps.started(BalanceActivity.class));
    }

    @Test
    public void lateOrFailedAnswersLeaveTheTabWorking() throws Exception {
        MeFragment me = MeSteps.meTab();
        // Help now fails with code 500, so tapping its row must start nothing; the support row is
        // checked next to show the list still works.
        server.answer(AppNet.help, "{\"code\":500,\"msg\":\"服务器繁忙\"}");
        MeSteps.row(me, 0); // help answers with no link: nothing opens
        MeSteps.row(me, 1);
        assertEquals(server.url() + "page/feedback", Steps.started(InWebActivity.class).getStringExtra("url"));

        // Child 1 of the navigation bar holds the tab buttons: index 0 is Home and index 2 is Me.
        ViewGroup tabs = (ViewGroup) ((MainActivity) me.getActivity()).getNavigationBar().getChildAt(1);
        tabs.getChildAt(0).performClick(); // Home: the Me view goes
        tabs.getChildAt(2).performClick(); // Me again asks for the order info ...
        tabs.getChildAt(0).performClick(); // ... and its view goes before the answer
        // Gives the order info answer time to arrive after the Me view has gone; the test passes
        // only if that late answer is handled without touching a missing view.
        Host.run(1000);
        assertNull(me.getView());
        tabs.getChildAt(2).performClick();
        // Coming back builds a new view, which fills again from a fresh answer.
        assertTrue(Host.until(() -> text(me, R.id.tv_vip_tit).equals("普通用户"), 5000));
    }

    @Test
    public void shareSendsTheServersPicture() throws Exception {
        MeFragment me = MeSteps.meTab();
        MeSteps.row(me, 2);
        // Share opens a chooser that wraps the send intent; the picture goes out as a content uri,
        // not a file path.
        Intent send = Steps.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertNotNull(server.lastRequest(AppNet.share));
    }
}
