package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.utils.MusicPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendStub;

/** Speed ("mu") and volume ("yinliang") change, from the Home tab to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class YinLiangActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        // Host.start also points AppNet at this server and grants the manifest's permissions, so
        // the app never reaches a real backend.
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void speedPlaysSeeksAndSavesAtChosenSpeed() throws Exception {
        MainActivity main = Steps.main();
        // Entry 5 opens the picker with a 4-second tone; Host.tone registers its media facts,
        // which the player needs to report a length.
        Activity screen = WorkSteps.home(main, 5, Host.tone(new File(Host.storage(), "song.mp3"), 4), YinLiangActivity.class);
        assertEquals("音调音速调节", Steps.text(screen, R.id.tv_tbl_title));
        WorkSteps.click(screen, R.id.img_start);
        Host.run(1000);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        // A position of at least 3000 ms after dragging shows that the seek reached the player.
        Steps.drag(screen.findViewById(R.id.sb_music), 3000);
        Host.run(100);
        assertTrue(MusicPlayer.getMediaPlayer().getCurrentPosition() >= 3000);
        WorkSteps.click(screen, R.id.img_start);
        assertFalse(MusicPlayer.getMediaPlayer().isPlaying());
        ((SeekBar) screen.findViewById(R.id.sb_yinsu)).setProgress(200);
        // Bar progress 200 is shown as x2.0.
        assertEquals("x2.0", Steps.text(screen, R.id.tv_yinsu));

        // Without this paid answer, keep shows the purchase prompt, as the last test checks.
        Steps.paid(server);
        WorkSteps.click(screen, R.id.btn_volume_keep);
        File out = new File(MainActivity.mStoragePath, "音速_song.mp3");
        assertTrue(WorkSteps.made(out, screen));
        // A 4-second input at x2.0 gives 2.0 seconds, within 0.15.
        assertEquals(2.0, Host.duration(out), 0.15);
        // After saving, the main screen shows tab 1, whose list holds the new file.
        assertEquals(1, main.getNavigationBar().getmViewPager().getCurrentItem());
        assertTrue(WorkSteps.works(main).contains("音速_song.mp3"));
        WorkSteps.close(screen); // its progress ticks end with it
        // No progress tick may stay queued on the closed screen's handler.
        assertFalse(((YinLiangActivity) screen).handler.hasCallbacks(((YinLiangActivity) screen).runnable));
    }

    @Test
    public void volumeBarWorksBeforePlaybackAndSavesAtChosenVolume() throws Exception {
        MainActivity main = Steps.main();
        File song = Host.tone(new File(Host.storage(), "loud.mp3"), 2);
        Activity screen = WorkSteps.home(main, 6, song, YinLiangActivity.class);
        assertEquals("音量调节", Steps.text(screen, R.id.tv_tbl_title));
        ((SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(25); // no player yet
        assertEquals("25%", Steps.text(screen, R.id.tv_speed));
        Steps.drag(screen.findViewById(R.id.sb_music), 1000);
        // The start label follows the drag to 1000 ms even before playback begins.
        assertEquals("00:00:01", Steps.text(screen, R.id.tv_start_tiem));
        WorkSteps.click(screen, R.id.img_start);
        Host.run(500);
        // The 25% chosen before playback is applied as the player's volume 0.25.
        assertEquals(0.25f, shadowOf(MusicPlayer.getMediaPlayer()).getLeftVolume(), 0.001);

        Steps.paid(server);
        WorkSteps.click(screen, R.id.btn_volume_keep);
        File out = new File(MainActivity.mStoragePath, "音量_loud.mp3");
        assertTrue(WorkSteps.made(out, screen));
        // A gain of 0.25 is 20·log10(0.25) ≈ -12.04 dB, so the output is about 12 dB quieter than
        // the input, within 1 dB.
        assertEquals(-12.0, WorkSteps.level(out) - WorkSteps.level(song), 1.0);
        assertEquals(2.0, Host.duration(out), 0.15);
    }

    /**
     * The purchase prompt, an error answer, and the slowest speed (the bar's floor x0.25, saved as
     * played), on an IMA ADPCM wav: ffmpeg reads it, Android's MediaExtractor finds no track in it.
     */
    @Test
    public void refusalsThenSlowestSpeed() throws Exception {
        MainActivity main = Steps.main();
        File slow = new File(Host.storage(), "slow.wav");
        // The file is made directly with ffmpeg because Host.tone would look up a MIME type, and
        // Host.mime has none for this codec.
        Host.exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "adpcm_ima_wav", slow.getPath());
        Activity screen = WorkSteps.home(main, 5, slow, YinLiangActivity.class);
        ((SeekBar) screen.findViewById(R.id.sb_yinsu)).setProgress(10);
        // Progress 10 is shown as x0.25, the bar's floor.
        assertEquals("x0.25", Steps.text(screen, R.id.tv_yinsu));
        File out = new File(MainActivity.mStoragePath, "音速_slow.mp3");

        WorkSteps.click(screen, R.id.btn_volume_keep);
        assertNotNull(Steps.dialog(R.id.hint_textView));
        // A code 500 answer makes the next tap show its msg as a toast and write no file.
        server.answer(AppNet.save, "{\"code\":500,\"msg\":\"服务繁忙\"}");
        WorkSteps.click(screen, R.id.btn_volume_keep);
        Host.until(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(out.exists());

        Steps.paid(server);
        WorkSteps.click(screen, R.id.btn_volume_keep);
        assertTrue(WorkSteps.made(out, screen));
        // One second at x0.25 gives 4 seconds, within 0.2.
        assertEquals(4.0, Host.duration(out), 0.2);
    }
}
