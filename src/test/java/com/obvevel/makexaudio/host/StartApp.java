package com.obvevel.makexaudio.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.BackendStub;

/**
 * The README's start command: the app from its launcher activity, through MyApplication, with the
 * backend stand-in running; each activity it starts is started in turn, and each screen is saved
 * as target/screens/NN-Activity.png with its class and visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub server = Host.start();
        try {
            Host.mediaUnder(Host.storage());
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Host.launch(launcher);
            for (int n = 1; activity != null; n++) {
                String name = activity.getClass().getSimpleName();
                Host.run(3000);
                System.out.println(String.format("%02d %s %s", n, activity.getClass().getName(),
                        Host.screen(activity, new File(String.format("target/screens/%02d-%s.png", n, name)))));
                activity = Host.next();
            }
        } finally {
            server.stop();
        }
    }
}
