/*
 * Launches the start screen the way the home launcher does, with both backend URLs aimed at a
 * local port nothing serves, and checks the screen is still not finishing after three seconds.
 */
package com.obvevel.makexaudio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.launcher.StartActivity;
import com.obvevel.makexaudio.net.AppNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

    @Test
    public void startsFromTheLauncherWithNoNetworkAnswerAndNoCrash() throws Exception {
        Host.start().stop();
        // Port 0 lets the system pick a free port; the socket closes when the try block ends, so
        // nothing from this test listens on it.
        try (ServerSocket free = new ServerSocket(0)) {
            AppNet.url = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        AppNet.url2 = AppNet.url;
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        Host.run(3000);

        assertTrue(!start.isFinishing());
    }
}
