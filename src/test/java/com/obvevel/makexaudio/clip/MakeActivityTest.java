package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.io.File;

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
        WorkSteps.click(screen, R.id.img_bofan); // mixes, then plays the mix
        Host.until(() -> MusicPlayer.getMediaPlayer() != null && MusicPlayer.getMediaPlayer().isPlaying(), 30000);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        WorkSteps.click(screen, R.id.img_bofan);
        assertFalse(MusicPlayer.getMediaPlayer().isPlaying());

        WorkSteps.click(screen, R.id.btn_keep);
        Steps.name("合唱");
        File out = new File(MainActivity.mStoragePath, "合唱.mp3");
        assertTrue(WorkSteps.made(out, screen));
        // the mix lasts as the recording, in stereo, and carries the tone over the silent recording
        assertEquals(3.0, Host.duration(out), 0.3);
        assertEquals("2", Host.exec("ffprobe", "-v", "error", "-show_entries", "stream=channels", "-of", "csv=p=0", out.getPath()));
        assertTrue(WorkSteps.level(out) > -40);
    }
}
