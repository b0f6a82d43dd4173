package com.obvevel.makexaudio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvevel.makexaudio.net.AppNet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.BackendStub;

/**
 * The host's part, for the start command and the tests: the backend stand-in with AppNet pointed
 * at it, the permissions a user who taps "allow" grants, media facts read from the files with
 * ffprobe (Robolectric has no media framework), activities started the way Android would, and
 * each screen saved as a PNG with its visible texts.
 */
public final class Host {

    private Host() {
    }

    /** Starts the backend stand-in, points AppNet at it and grants every permission of the manifest. */
    public static BackendStub start() throws Exception {
        BackendStub server = BackendStub.start();
        AppNet.url = server.url();
        AppNet.url2 = server.url();
        AppNet.token = server.url() + "api/app/login/token";
        // registers the storage as a volume, so that Environment.isExternalStorageManager() answers
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return server;
    }

    /** Runs the main looper for the given time while background work (network, ffmpeg) goes on. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds; false after the given time. */
    public static boolean until(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The external storage root the app writes to (created). */
    public static File storage() {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        return dir;
    }

    /** Runs a command (ffmpeg, ffprobe) and gives its standard output; fails on a non-zero exit. */
    public static String exec(String... argv) throws Exception {
        Process p = new ProcessBuilder(argv).redirectErrorStream(false).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", argv) + " exited " + p.exitValue());
        }
        return out.toString().trim();
    }

    /** Makes a tone of the given seconds with ffmpeg (the format follows the name) and registers its media facts. */
    public static File tone(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        media(file);
        return file;
    }

    /** Duration in seconds of a media file, by ffprobe. */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    /** Registers what Robolectric's media shadows answer for a file, read from the file with ffprobe. */
    public static void media(File file) throws Exception {
        String path = file.getAbsolutePath();
        int ms = (int) Math.round(duration(file) * 1000);
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        String streams = exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,sample_rate,channels,width,height",
                "-of", "csv=p=0:nk=0", path);
        for (String line : streams.split("\n")) {
            if (line.contains("codec_type=audio")) {
                MediaFormat format = MediaFormat.createAudioFormat(mime(field(line, "codec_name")),
                        Integer.parseInt(field(line, "sample_rate")), Integer.parseInt(field(line, "channels")));
                format.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
                ShadowMediaExtractor.addTrack(source, format, new byte[1024]);
            } else if (line.contains("codec_type=video")) {
                MediaFormat format = MediaFormat.createVideoFormat(mime(field(line, "codec_name")),
                        Integer.parseInt(field(line, "width")), Integer.parseInt(field(line, "height")));
                format.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
                ShadowMediaExtractor.addTrack(source, format, new byte[1024]);
            }
        }
    }

    /** The MIME type Android's MediaExtractor reports for a codec (ffprobe's codec_name) the tests make. */
    private static String mime(String codec) {
        switch (codec) {
            case "mp3":
                return MediaFormat.MIMETYPE_AUDIO_MPEG;
            case "aac":
                return MediaFormat.MIMETYPE_AUDIO_AAC;
            case "pcm_s16le":
                return MediaFormat.MIMETYPE_AUDIO_RAW;
            case "flac":
                return MediaFormat.MIMETYPE_AUDIO_FLAC;
            case "h264":
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            case "mpeg4":
                return MediaFormat.MIMETYPE_VIDEO_MPEG4;
            default:
                throw new IllegalArgumentException("no MIME type known for codec " + codec + ": add it to Host.mime");
        }
    }

    private static String field(String csv, String name) {
        for (String part : csv.split(",")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** Registers the media facts of every audio or video file under the directory. */
    public static void mediaUnder(File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                mediaUnder(f);
            } else if (name.matches(".*\\.(mp3|aac|m4a|wav|flac|wma|mp4|ogg|amr)")) {
                media(f);
            }
        }
    }

    /** Starts an activity the way Android would for the intent (explicit, or resolved from the manifest). */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, started in turn; null when it started none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** Saves the activity's window as a PNG and gives its visible texts. */
    public static List<String> screen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        png.getParentFile().mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
