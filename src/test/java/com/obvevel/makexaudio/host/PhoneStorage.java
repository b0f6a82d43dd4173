package com.obvevel.makexaudio.host;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The host's shared storage, as on a phone: before each test's app is created, it is mounted,
 * empty, at one path for the whole run. (Robolectric reports it removed and gives every test its
 * own directory, while the app reads both once, into static fields, when MyApplication starts.)
 * Registered in META-INF/services.
 */
public class PhoneStorage implements TestEnvironmentLifecyclePlugin {

    private static Path sRoot;

    @Override
    public void onSetupApplicationState() {
        try {
            if (sRoot == null) {
                Path root = Files.createTempDirectory("sdcard");
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    empty(root.toFile());
                    root.toFile().delete();
                }));
                sRoot = root;
            }
            empty(sRoot.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(sRoot);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            empty(f);
            f.delete();
        }
    }
}
