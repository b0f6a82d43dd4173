/*
 * Drives the mix flow with tones of 2, 4 and 3 s. The screen lists track rows longest first,
 * ending in a placeholder row for adding. The test drags one track's start, turns every volume
 * down to zero, and checks the volume column's outline colour. It previews twice to see the first
 * player released, then mixes. The result must last as long as the longest track and be silent,
 * since every volume is at 0 %.
 */
package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.MediaPlayers;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.widget.AudioLayoutView;
import com.obvevel.makexaudio.widget.AudioView;
import com.zenbetro.filepicker.activity.FileSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendStub;

/** Mix (Home entry 3 -> picker, two files -> MiXingActivity): add, drag, volume, preview, mix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayers.FdMediaPlayer.class)
public class MixTest {
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<AudioView> tracks(MiXingActivity mix) {
        // Each child of the rows container is an AudioLayoutView holding one track's AudioView,
        // collected in row order.
        Steps.layout(mix);
        ViewGroup rows = (ViewGroup) mix.findViewById(R.id.audiofather);
        List<AudioView> tracks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            tracks.add(((AudioLayoutView) rows.getChildAt(i)).getAudioView());
        }
        return tracks;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds and dispatches one touch event at (x, y) in the view's coordinates, with the down
        // time and event time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void tracksLongestFirstThenMixedAtTheirVolumes() throws Exception {
        File a = Host.tone(new File(MainActivity.mStoragePath, "a.mp3"), 2);
        File b = Host.tone(new File(MainActivity.mStoragePath, "b.mp3"), 4);
        File c = Host.tone(new File(MainActivity.mStoragePath, "c.mp3"), 3);
        MainActivity main = Steps.main();
        FileSelectActivity picker = Steps.tapEntry(main, 3);
        Steps.pick(picker, com.zenbetro.filepicker.R.id.tv_album, a, b);
        picker.findViewById(com.zenbetro.filepicker.R.id.tv_joint_num).performClick();
        MiXingActivity mix = (MiXingActivity) Steps.next(MiXingActivity.class);
        assertNotNull(mix);
        // Two picked files give b (4 s) before a (2 s), followed by the placeholder row whose file
        // is named 添加音乐.
        assertEquals(Arrays.asList(b, a, new File("添加音乐")), Arrays.asList(tracks(mix).get(0).audioFile,
                tracks(mix).get(1).audioFile, tracks(mix).get(2).audioFile));

        // a third track through the screen's own "add"
        mix.findViewById(R.id.add_file).performClick();
        Steps.pick(Steps.picker(mix), com.zenbetro.filepicker.R.id.tv_album, c);
        List<AudioView> tracks = tracks(mix);
        // c (3 s) falls between b and a, so the order stays longest first.
        assertEquals(Arrays.asList(b, c, a), Arrays.asList(tracks.get(0).audioFile, tracks.get(1).audioFile, tracks.get(2).audioFile));

        // a's start dragged 1 s (30 px) to the right
        touch(tracks.get(2), MotionEvent.ACTION_DOWN, 5, 5);
        // A 30 px move gives 1000 ms of delay, written for both channels in the adelay filter.
        touch(tracks.get(2), MotionEvent.ACTION_MOVE, 35, 5);
        touch(tracks.get(2), MotionEvent.ACTION_UP, 35, 5);
        assertEquals("adelay=1000.0|1000.0", tracks.get(2).getdelayedString());

        // every track turned down to 0 %
        ViewGroup volumes = (ViewGroup) mix.findViewById(R.id.LeftVolumeFather);
        for (int i = 0; i < 3; i++) {
            View bar = volumes.getChildAt(i).findViewById(R.id.seekbar0);
            // Touching at the bar's full height, its bottom end, sets the volume to 0 %.
            touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight());
            touch(bar, MotionEvent.ACTION_UP, 5, bar.getHeight());
        }
        // each volume column draws its outline in its track's colour
        View column = volumes.getChildAt(0);
        List<Integer> drawn = new ArrayList<>();
        // The canvas records the paint colour of each drawPath call, so the outline colour can be
        // read.
        column.draw(new Canvas(Bitmap.createBitmap(column.getWidth(), column.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add(paint.getColor());
            }
        });
        assertTrue(drawn.contains(tracks.get(0).getColor()));

        // preview, stopped again, twice: the second preview releases the first one's player
        mix.findViewById(R.id.bt_play).performClick();
        Host.run(300);
        // Track 0's player from the first preview, kept so its release can be checked.
        MediaPlayer first = tracks.get(0).getmedia();
        mix.findViewById(R.id.bt_play).performClick();
        // Clicks alternate between play and stop: this one stops the first preview, and the next
        // starts a second one.
        Host.run(600);
        mix.findViewById(R.id.bt_play).performClick();
        Host.run(300);
        // END is the shadow's state after release(), so the second preview released the first
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        mix.findViewById(R.id.bt_play).performClick();
        // The second preview is stopped before mixing.
        Host.run(600);

        Steps.paid(server);
        mix.findViewById(R.id.bt_blend).performClick();
        assertTrue(Host.until(() -> mix.isFinishing(), 30000));
        // The mix's save request carries useType 26.
        assertEquals("26", server.lastRequest(AppNet.save).get("useType"));
        // Exactly one output must carry the prefix 混音_.
        File[] out = new File(MainActivity.mStoragePath).listFiles((dir, name) -> name.startsWith("混音_"));
        assertEquals(1, out.length);
        // The output lasts as long as b, 4 s, because a's 2 s plus its 1 s delay ends at 3 s,
        // still within b.
        assertEquals(4.0, Host.duration(out[0]), 0.1);
        // volumedetect writes to stderr, so sh merges it with 2>&1; "$0" is the output path,
        // passed as sh's first argument after the script.
        String level = Host.exec("sh", "-c", "ffmpeg -i \"$0\" -af volumedetect -f null - 2>&1", out[0].getPath());
        // -91.0 dB is the level volumedetect reports for silence, which shows that every track was
        // mixed at 0 %.
        assertTrue(level, level.contains("max_volume: -91.0 dB"));
    }
}
