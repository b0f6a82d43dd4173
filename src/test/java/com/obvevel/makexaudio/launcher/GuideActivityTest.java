/*
 * Drives the first-run guide built fresh from GuideActivity, with the backend stub server running.
 * The tick box must be set before the experience button on the last page does anything. Then an
 * agreement dialog offers two links and consent, which starts MainActivity and stores the
 * agreement. Refusing opens a second dialog whose refuse ends the process, caught here by a
 * temporary security manager. The link helper finds a clickable span by its marker text and waits
 * for the start it causes.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_me.AgreeActivity;
import com.obvevel.makexaudio.tab_me.PrivacyActivity;
import com.obvevel.makexaudio.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import server.BackendStub;

/** The first-run guide: tick box, experience -> cnf -> ProtocolDialog chain, and the two links. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private BackendStub server;
    private GuideActivity guide;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Last page, tick box, experience: the agreement dialog. */
    private Dialog experience() throws Exception {
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        // The experience button is checked as visible once the pager shows its third page (index
        // 2).
        assertEquals(View.VISIBLE, guide.findViewById(R.id.experience).getVisibility());
        ((CheckBox) guide.findViewById(R.id.check_view)).setChecked(true);
        guide.findViewById(R.id.experience).performClick();
        // Gives null if no showing dialog holds the consent view within 10 s.
        return Steps.dialog(R.id.tv_consent);
    }

    /** Taps the dialog text's link on the marker; gives the page it opened. */
    private Intent link(Dialog dialog, String marker, Class<?> page) throws Exception {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The marker must occur in the text: indexOf gives -1 otherwise and the span lookup would
        // fail.
        int at = text.toString().indexOf(marker);
        // Fires the first clickable span overlapping the marker, as a tap on that link does.
        text.getSpans(at, at + marker.length(), ClickableSpan.class)[0].onClick(content);
        return Steps.started(page);
    }

    @Test
    public void tickBoxNeededThenAgreeOpensMain() throws Exception {
        // Without the tick: a toast, and not even after 500 ms is cnf asked for.
        guide.findViewById(R.id.experience).performClick();
        assertEquals("请勾选用户协议和隐私声明！！！", ShadowToast.getTextOfLatestToast());
        Host.run(500);
        assertTrue(server.requests(AppNet.cnf).isEmpty());

        Dialog dialog = experience();
        assertEquals("用户协议与隐私政策", Steps.text(dialog, R.id.tv_hint));
        // Both links are built on the stub's base URL.
        assertEquals(server.url() + "page/agreement", link(dialog, "《用户协议》", InWebActivity.class).getStringExtra("url"));
        assertEquals(server.url() + "page/useragree", link(dialog, "《隐私政策》", InWebActivity.class).getStringExtra("url"));
        dialog.findViewById(R.id.tv_consent).performClick();
        assertNotNull(Steps.started(MainActivity.class));
        // Consent stores userAgree as the string "true" and clears isFirstUse in the "bgy"
        // preferences.
        assertEquals("true", CacheUtils.getString(guide, "userAgree"));
        assertFalse(guide.getSharedPreferences("bgy", 0).getBoolean("isFirstUse", true));
    }

    @Test
    public void refusingTwiceEndsTheApp() throws Exception {
        experience().findViewById(R.id.tv_refuse).performClick();
        Dialog second = Steps.dialog(R.id.tv_refuse);
        assertEquals("不同意并退出", Steps.text(second, R.id.tv_refuse));
        // With no active network set, the same links are expected to start AgreeActivity and
        // PrivacyActivity rather than InWebActivity.
        shadowOf((ConnectivityManager) guide.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNotNull(link(second, "《用户协议》", AgreeActivity.class));
        assertNotNull(link(second, "《隐私政策》", PrivacyActivity.class));
        // Kept so the JVM's own security manager is restored in finally whatever the click does.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, so the test runner
                // keeps running.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            second.findViewById(R.id.tv_refuse).performClick();
            // Reached only if the click returned without trying to exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // After refusing, userAgree was never written.
        assertNull(CacheUtils.getString(guide, "userAgree"));
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() throws Exception {
        guide.findViewById(R.id.text_privacy).performClick();
        Intent agreement = Steps.started(InWebActivity.class);
        assertEquals(server.url() + "page/agreement", agreement.getStringExtra("url"));
        guide.findViewById(R.id.user_agree).performClick();
        Intent privacy = Steps.started(InWebActivity.class);
        assertEquals(server.url() + "page/useragree", privacy.getStringExtra("url"));
        // Host.launch starts the intent as Android would; the page it creates must be
        // InWebActivity.
        assertTrue(Host.launch(privacy) instanceof InWebActivity);
    }
}
