/*
 * Robolectric tests of the update offer MainActivity shows when the ver answer carries upon "1".
 * offer registers that answer with the given upway, builds MainActivity and returns the dialog
 * that holds the requested view. With upway "1" the dialog's button opens the APK address through
 * a VIEW intent. With upway "0" the dialog downloads the APK from the stub and then starts an
 * installer intent. Storage access is granted in setUp before each test.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.net.AppNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStub;

/** ver offers an update: the browser-link dialog, or the download dialog that fills its bar and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        Steps.storageAccess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This is the APK address on the stub; the ver answer sends it and the browser test compares
     * the intent's data with it.
     */
    private String apk() {
        return server.url() + "page/update.apk";
    }

    private Dialog offer(String upway, int viewId) throws Exception {
        // Every answer sent here has upnomust "1", and with it the browser dialog is expected to
        // show its close button.
        server.answer(AppNet.ver, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"upon\":\"1\",\"upway\":\"" + upway
                + "\",\"upnomust\":\"1\",\"msg\":\"发现新版本 v2.0\",\"upaddr\":\"" + apk() + "\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        return Steps.dialog(viewId);
    }

    @Test
    public void browserLinkOpensTheAddress() throws Exception {
        Dialog dialog = offer("1", R.id.dialog_content);
        assertEquals("发现新版本 v2.0", Steps.text(dialog, R.id.dialog_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.up_close).getVisibility());
        dialog.findViewById(R.id.down).performClick();
        assertNotNull(Steps.started(i -> Intent.ACTION_VIEW.equals(i.getAction()) && apk().equals(i.getDataString())));
    }

    @Test
    public void downloadFillsTheBarAndInstalls() throws Exception {
        Dialog dialog = offer("0", R.id.up_apk);
        assertEquals("发现新版本 v2.0", Steps.text(dialog, R.id.up_info));
        View root = (View) dialog.findViewById(R.id.up_info).getParent();
        assertEquals(Math.round(280 * root.getResources().getDisplayMetrics().density), root.getWidth()); // the layout's width
        dialog.findViewById(R.id.up_apk).performClick();
        // The install intent carries the APK MIME type and a content URI from the app's update
        // FileProvider that points at up.apk.
        Intent install = Steps.started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        assertNotNull(install);
        assertEquals("com.obvevel.makexaudio.updateFileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/up.apk"));
        // The progress bar is still visible after the installer is started.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.round_flikerbar).getVisibility());
    }
}
