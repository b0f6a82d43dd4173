/*
 * Robolectric tests drive MainActivity against a BackendStub that Host.start opens before each
 * test and tearDown stops after it. Answers set with server.answer apply to activities built after
 * them, so cnf and ordercheck can be shaped per test. Steps helpers find the dialogs and started
 * intents the activity produces, and Steps.storageAccess switches the all-files-access state that
 * the Works tab checks. The tests read the navigation bar's ViewPager index to see which page a
 * tab click actually selected.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendStub;

/** The main screen: tabs, the Works tab's storage gate, cnf and its login demands, VIP on resume, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The backend for this test; answers registered on it are used by every activity built later
     * in the same test.
     */
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The tab whose title is the text (the tab row comes after the pages). */
    private static View tab(MainActivity main, String title) {
        ArrayList<View> found = new ArrayList<>();
        main.getNavigationBar().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches text inside the pages, so the last match is taken, which
        // is the label in the tab row; its parent is the clickable tab.
        return (View) found.get(found.size() - 1).getParent();
    }

    @Test
    public void worksTabAsksForStorageAndBackTwiceExits() throws Exception {
        Steps.storageAccess(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, "我的").performClick();
        // Page index 2 shows, so the tab click reached the pager.
        assertEquals(2, main.getNavigationBar().getmViewPager().getCurrentItem());

        tab(main, "作品").performClick();
        Dialog ask = Steps.dialog(R.id.du_content);
        assertTrue(Steps.text(ask, R.id.du_content).contains("管理外部存储权限"));
        // Without storage access the Works click only raises the dialog, and the pager stays on
        // page 2.
        assertEquals(2, main.getNavigationBar().getmViewPager().getCurrentItem());
        ask.findViewById(R.id.down).performClick();
        // The dialog's confirm button opens the system screen that grants all-files access.
        assertNotNull(Steps.started(i -> Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(i.getAction())));

        Steps.storageAccess(true);
        tab(main, "作品").performClick();
        assertEquals(1, main.getNavigationBar().getmViewPager().getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the second press finishes the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cnfStoresPathsAndTipsAndAsksForLogin() throws Exception {
        // With cnfJson("2") the app asks for login in a dialog; with "3" LoginActivity is started
        // during setup with no click.
        server.answer(AppNet.cnf, BackendStub.cnfJson("2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog login = Steps.dialog(R.id.tv_login);
        assertEquals("登录后才能继续使用，是否现在登录？", Steps.text(login, R.id.tv_content));
        for (String list : new String[]{"albumPaths", "wxPaths", "qqPaths", "morePaths"}) {
            // Each path list is stored as a JSON array holding one /sdcard/ directory that ends in
            // a slash.
            assertTrue(list, CacheUtils.getString(main, list).matches("\\[\"/sdcard/.+/\"]"));
        }
        assertTrue(CommonConst.tipAccCancel.startsWith("注销账号后"));
        assertTrue(CommonConst.tipAccCancelFinal.startsWith("注销后无法恢复"));
        login.findViewById(R.id.tv_login).performClick();
        assertNotNull(Steps.started(LoginActivity.class));

        server.answer(AppNet.cnf, BackendStub.cnfJson("3"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(Steps.started(LoginActivity.class));
    }

    @Test
    public void orderCheckSetsVipOnResume() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // ordercheck is sent once during setup; Host.run(500) lets its answer be handled before
        // the test checks that the VIP flag is still off.
        assertTrue(Host.until(() -> server.requests(AppNet.ordercheck).size() == 1, 10000));
        Host.run(500);
        assertFalse(CommonConst.isVip());
        server.answer(AppNet.ordercheck, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"vip\":true}}");
        // A pause and resume sends ordercheck again, and this time the answer with vip true turns
        // the flag on.
        main.pause().resume();
        assertTrue(Host.until(CommonConst::isVip, 10000));
    }
}
