/*
 * Drives the settings screen as a user reaches it: the Me tab's fourth row starts SettingActivity,
 * and settings() builds it from that started intent. Tests cover the rows that open other screens,
 * the reset of local works and database behind a confirm dialog, and logout and account cancel for
 * a stored user. The logout and cancel rows are shown hidden for a guest, so the tests that use
 * them call MeSteps.loggedIn() before settings().
 */
package com.obvevel.makexaudio.tab_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.launcher.PermissionActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.sqlite.DaoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendStub;

/** Settings, opened from the Me tab: permissions, agreement pages, logout, reset, account cancel. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The settings screen as the Me tab's fourth row opens it. */
    private static Activity settings() throws Exception {
        // Each call opens a fresh main screen and Me tab, so a second settings screen in one test
        // comes from a new tap.
        MeSteps.row(MeSteps.meTab(), 3);
        // setup() builds the screen through resume so its rows can be clicked.
        return Robolectric.buildActivity(SettingActivity.class, Steps.started(SettingActivity.class)).setup().get();
    }

    @Test
    public void rowsOpenPermissionsAndAgreementPages() throws Exception {
        Activity settings = settings();
        // With no stored user, both logout and account cancel stay hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.exit_login).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_zhuxiao).getVisibility());
        settings.findViewById(R.id.ll_setting_permissions).performClick();
        assertNotNull(Steps.started(PermissionActivity.class));
        settings.findViewById(R.id.ll_user_agree).performClick();
        assertEquals(server.url() + "page/agreement", Steps.started(InWebActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.ll_user_Protocol).performClick();
        assertEquals(server.url() + "page/useragree", Steps.started(InWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void resetDeletesTheWorksAndReopensTheDatabase() throws Exception {
        Activity settings = settings();
        // A work file placed in the app's storage folder, which the reset must delete.
        File work = new File(MainActivity.mStoragePath, "剪切_a.mp3");
        work.getParentFile().mkdirs();
        assertTrue(work.createNewFile());
        // Kept to show that the reset makes a new database session and does not keep the old one.
        DaoSession before = MainActivity.getInstance().getDaoSession();

        settings.findViewById(R.id.tv_chongzhishuju).performClick();
        // Steps.dialog finds the dialog now shown by a view id inside it; the id yes is the
        // confirm button.
        Dialog dialog = Steps.dialog(R.id.yes);
        assertEquals("重置数据后将无法恢复，是否确定重置", Steps.text(dialog, R.id.content));
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(work.exists());
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(MainActivity.getInstance().getDaoSession());
        // An identity compare: a new session object must replace the one held before.
        assertTrue(MainActivity.getInstance().getDaoSession() != before);
        // The database folder must exist again after the wipe.
        assertTrue(new File(MainActivity.mStorageGreenDaoPath).isDirectory());
    }

    @Test
    public void logoutAndAccountCancelClearTheUser() throws Exception {
        MeSteps.loggedIn();
        Activity settings = settings();
        settings.findViewById(R.id.exit_login).performClick();
        // The logout dialog's confirm button has the id down, not yes.
        Steps.dialog(R.id.down).findViewById(R.id.down).performClick();
        assertNull(UserInfo.getNickname());
        assertTrue(settings.isFinishing());

        MeSteps.loggedIn();
        // A second settings screen is opened, since the first one is finishing after logout.
        settings = settings();
        settings.findViewById(R.id.tv_zhuxiao).performClick();
        Dialog first = Steps.dialog(R.id.yes);
        assertEquals("注销账号后，您的会员权益和登录信息将被清除，确定要注销吗？", Steps.text(first, R.id.content));
        first.findViewById(R.id.yes).performClick();
        Dialog last = Steps.dialog(R.id.yes);
        assertEquals("注销后无法恢复，请再次确认是否注销账号。", Steps.text(last, R.id.content));
        // Two confirmations are needed; after the first one no cancel request has gone out yet.
        assertTrue(server.requests(AppNet.accCancel).isEmpty());
        last.findViewById(R.id.yes).performClick();
        assertTrue(Host.until(settings::isFinishing, 5000));
        // The cancel request carries the token stored by loggedIn().
        assertEquals("t0ken", server.lastRequest(AppNet.accCancel).get("token"));
        assertNull(UserInfo.getNickname());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }
}
