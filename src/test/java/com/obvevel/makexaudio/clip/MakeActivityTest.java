package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.MediaPlayers;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.MusicPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BackendStub;

/** Recording from the Home tab: record, pause, resume, timer, save alone or mixed with an accompaniment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayers.FilePlayer.class)
public class MakeActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records 2 s, pauses, resumes for 1 s more; the timer counts; save writes the recording under the typed name. */
    private Activity record(MainActivity main) throws Exception {
        Activity screen = WorkSteps.home(main, 7, null, MakeActivity.class);
        WorkSteps.click(screen, R.id.img_make);
        assertEquals("录音中", Steps.text(screen, R.id.tv_state));
        Host.run(2000);
        WorkSteps.click(screen, R.id.img_make);
        assertEquals("继续录制", Steps.text(screen, R.id.tv_state));
        assertEquals("00:00:02", Steps.text(screen, R.id.tv_timte));
        Host.run(1000); // paused: the timer stands
        assertEquals("00:00:02", Steps.text(screen, R.id.tv_timte));
        WorkSteps.click(screen, R.id.img_make);
        Host.run(1000);
        assertEquals("00:00:03", Steps.text(screen, R.id.tv_timte));
        return screen;
    }

    @Test
    public void recordPauseResumeSave() throws Exception {
        MainActivity main = Steps.main();
        Activity screen = record(main);
        WorkSteps.click(screen, R.id.btn_keep);
        assertTrue(Steps.name("我的录音").startsWith("录音_"));
        File out = new File(MainActivity.mStoragePath, "我的录音.mp3");
        assertTrue(WorkSteps.made(out, screen));
        assertEquals(3.0, Host.duration(out), 0.3);
        assertTrue(WorkSteps.works(main).contains("我的录音.mp3"));
    }

    /** Presses play and waits until the preview plays. */
    private static void play(Activity screen) throws Exception {
        WorkSteps.click(screen, R.id.img_bofan);
        Host.until(() -> MusicPlayer.getMediaPlayer() != null && MusicPlayer.getMediaPlayer().isPlaying(), 30000);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
    }

    /** Play, record 1 s more, play again: the new recording plays afresh; a cancelled save leaves the recorder paused. */
    @Test
    public void playAfterMoreRecordingAndCancelledSave() throws Exception {
        MainActivity main = Steps.main();
        Activity screen = record(main);
        WorkSteps.click(screen, R.id.img_make);
        play(screen);
        MediaPlayer first = MusicPlayer.getMediaPlayer();
        WorkSteps.click(screen, R.id.img_make);
        Host.run(1000);
        WorkSteps.click(screen, R.id.img_make);
        play(screen);
        assertNotSame(first, MusicPlayer.getMediaPlayer());

        WorkSteps.click(screen, R.id.btn_keep);
        Steps.dialog(R.id.no).findViewById(R.id.no).performClick();
        Host.run(1000);
        WorkSteps.click(screen, R.id.btn_keep);
        Steps.name("四秒");
        File out = new File(MainActivity.mStoragePath, "四秒.mp3");
        assertTrue(WorkSteps.made(out, screen));
        assertEquals(4.3, Host.duration(out), 0.3);
    }

    /** An accompaniment under 1 KB is refused, and play gives the recording alone; leaving while recording stops the timer. */
    @Test
    public void tinyAccompanimentThenLeaveWhileRecording() throws Exception {
        MainActivity main = Steps.main();
        Activity screen = record(main);
        WorkSteps.click(screen, R.id.img_make);
        File tiny = new File(Host.storage(), "短.mp3");
        Files.write(tiny.toPath(), new byte[100]);
        WorkSteps.click(screen, R.id.btn_accompany);
        Steps.picked(screen, tiny);
        assertEquals("文件不能小于1KB！", ShadowToast.getTextOfLatestToast());
        Steps.paid(server);
        play(screen);

        WorkSteps.click(screen, R.id.img_make);
        WorkSteps.click(screen, R.id.shear_return_image);
        Steps.dialog(R.id.down).findViewById(R.id.down).performClick();
        assertTrue(screen.isFinishing());
        WorkSteps.close(screen);
        String time = Steps.text(screen, R.id.tv_timte);
        Host.run(2000);
        assertEquals(time, Steps.text(screen, R.id.tv_timte));
    }

    @Test
    public void accompanimentPreviewAndSaveMixTheTwo() throws Exception {
        MainActivity main = Steps.main();
        Activity screen = record(main);
        WorkSteps.click(screen, R.id.img_make); // pause again
        WorkSteps.click(screen, R.id.btn_accompany);
        Steps.picked(screen, Host.tone(new File(Host.storage(), "伴奏.mp3"), 6));
        assertEquals("已选择伴奏", Steps.text(screen, R.id.btn_accompany));
        Steps.paid(server);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_bofan).getVisibility());
        play(screen); // mixes, then plays the mix
        WorkSteps.click(screen, R.id.img_bofan);
        assertFalse(MusicPlayer.getMediaPlayer().isPlaying());

        // a quieter accompaniment picked after the preview is the one saved, without the first
        File quiet = new File(Host.storage(), "轻伴奏.mp3");
        Host.exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-af", "volume=0.1", quiet.getPath());
        WorkSteps.click(screen, R.id.btn_accompany);
        Steps.picked(screen, quiet);
        WorkSteps.click(screen, R.id.btn_keep);
        Steps.name("合唱");
        File out = new File(MainActivity.mStoragePath, "合唱.mp3");
        assertTrue(WorkSteps.made(out, screen));
        // the mix lasts as the recording, in stereo, and carries the quieter tone over the silent
        // recording: halved by the two-input mix, and -3 dB on each channel of the stereo mix
        assertEquals(3.0, Host.duration(out), 0.3);
        assertEquals("2", Host.exec("ffprobe", "-v", "error", "-show_entries", "stream=channels", "-of", "csv=p=0", out.getPath()));
        assertEquals(WorkSteps.level(quiet) - 9, WorkSteps.level(out), 1.5);
    }
}
