package com.obvevel.makexaudio.host;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.CacheUtils;
import com.obvevel.makexaudio.utils.Constants;
import com.obvevel.makexaudio.utils.MusicPlayer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's shared storage, as on a phone: before each test's app is created, it is mounted,
 * empty, at one path for the whole run. (Robolectric reports it removed and gives every test its
 * own directory, while the app reads both once, into static fields, when MyApplication starts.)
 * And what the app and its libraries keep in static fields, which outlive a test in Robolectric's
 * sandbox, is set back as a new process would start with it (see {@link #newProcess()}).
 * Registered in META-INF/services.
 */
public class PhoneStorage implements TestEnvironmentLifecyclePlugin {

    private static Path sRoot;

    @Override
    public void onSetupApplicationState() {
        boolean earlier = sRoot != null; // an earlier test of this sandbox ran: its statics are still set
        try {
            if (sRoot == null) {
                Path root = Files.createTempDirectory("sdcard");
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    empty(root.toFile());
                    root.toFile().delete();
                }));
                sRoot = root;
            }
            if (earlier) {
                closeDatabases();
            }
            empty(sRoot.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(sRoot);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (earlier) {
            newProcess();
        }
    }

    /**
     * The statics an earlier test leaves behind, set back: CacheUtils' preferences object (it
     * keeps the first app's), ButterKnife's click debounce (off when a test ends right after a
     * tap: its posted "on again" is dropped with the main looper's queue), the players of
     * utils.MusicPlayer and the picker's MusicPlayer with their listeners (and utils.MusicPlayer's
     * progress threads, which stop() never ends), the cnf answer, VIP and ad flags, the web
     * page's download, Glide (it keeps the cache dir of an earlier test's app) and FileProvider's
     * roots (each authority's, resolved against an earlier test's data dir).
     */
    private static void newProcess() {
        set(CacheUtils.class, "sp", null);
        set(DebouncingOnClickListener.class, "enabled", true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(MusicPlayer.class.getName() + "$")) {
                t.interrupt(); // its loop ends on the interrupt
            }
        }
        for (String field : new String[]{"visualizer", "mediaPlayer", "mProgressListener", "mOnCompletionListener", "mOnFftDataCaptureListener"}) {
            set(MusicPlayer.class, field, null);
        }
        set(MusicPlayer.class, "progressFlag", true);
        MusicPlayer.endProgress = 0;
        for (String field : new String[]{"mediaPlayer", "mOnCompletionListener", "mOnPregressListener"}) {
            set(com.zenbetro.filepicker.util.MusicPlayer.class, field, null);
        }
        MainActivity.newCnfBean = null;
        CommonConst.setIsVip(false);
        Constants.IS_SHOW_AD = false;
        InWebActivity.fileInfo = null;
        Glide.tearDown();
        set(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * The databases an earlier test's app left open (the works database of each MainActivity),
     * closed as its process would close them on exit: else their native connections outlive the
     * files emptied below, and are closed whenever the finalizer gets to them, during later tests.
     */
    @SuppressWarnings("unchecked")
    private static void closeDatabases() {
        try {
            Field field = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
            field.setAccessible(true);
            Map<SQLiteDatabase, Object> active = (Map<SQLiteDatabase, Object>) field.get(null);
            List<SQLiteDatabase> open;
            synchronized (active) {
                open = new ArrayList<>(active.keySet());
            }
            for (SQLiteDatabase db : open) {
                db.close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            empty(f);
            f.delete();
        }
    }
}
