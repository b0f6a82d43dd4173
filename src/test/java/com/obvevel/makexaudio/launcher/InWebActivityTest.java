/*
 * Checks the in-app web page reached from the Me tab's first row, and the APK download it hands to
 * updateService. The test fires the WebView's download listener itself and builds the service from
 * the intent the page started. It then waits on InWebActivity's static fileInfo until the download
 * reports COMPLETED. Afterwards it checks the one install start, the saved file's size, the page's
 * progress bar and the finished notification.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.tab_me.MeSteps;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.updateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

/** The in-app web page, opened from the Me tab's help row, and the APK download it starts. */
@RunWith(RobolectricTestRunner.class)
public class InWebActivityTest {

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
     * Reads the bar's private int field progress by reflection; getDeclaredField searches only the
     * bar's own class, so a field declared in a superclass throws NoSuchFieldException.
     */
    private static int progress(View bar) throws Exception {
        Field f = bar.getClass().getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(bar);
    }

    @Test
    public void pageShowsTheUrlAndItsDownloadGoesToTheInstaller() throws Exception {
        MeSteps.row(MeSteps.meTab(), 0);
        // The page is built from the intent the help row started, so the url extra it loads comes
        // from the app.
        InWebActivity page = Robolectric.buildActivity(InWebActivity.class, Steps.started(InWebActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(server.url() + "page/help", shadowOf(web).getLastLoadedUrl());

        String apk = server.url() + "page/update.apk";
        // Calls the WebView's download listener directly with the APK MIME type and a content
        // length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(apk, start.getStringExtra("url"));
        updateService service = Robolectric.buildService(updateService.class, start).create().get();
        // The first start, with start id 1, returns START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        service.onStartCommand(start, 0, 2); // a second download while one runs is refused
        assertEquals("软件下载中...请稍后", ShadowToast.getTextOfLatestToast());

        View bar = page.findViewById(R.id.web_flikerbar);
        // Polls the shared fileInfo for up to 10 s; the assert fails if it never reports
        // COMPLETED.
        assertTrue(Host.until(() -> InWebActivity.fileInfo.getDownloadStatus().equals("COMPLETED"), 10000));
        // Gives the install start time to follow completion.
        Host.run(500);
        List<Intent> installs = new ArrayList<>();
        // Drains every started activity and keeps those typed as APK, so exactly one install start
        // is expected.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                installs.add(i);
            }
        }
        assertEquals(1, installs.size());
        assertEquals(Intent.ACTION_VIEW, installs.get(0).getAction());
        // The APK is offered through a content URI from the package's updateFileProvider
        // authority.
        assertEquals(app.getPackageName() + ".updateFileProvider", installs.get(0).getData().getAuthority());
        // 64 * 1024 is 65536 bytes at the least.
        assertTrue(new File(FileUtils.getAppPath("Apk"), "up.apk").length() > 64 * 1024); // the whole APK offered

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, progress(bar));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Notification 124 is expected to hold the finished text and a content intent.
        Notification done = shadowOf(nm).getNotification(124);
        assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(done.contentIntent);
    }
}
