/*
 * Checks the details screen of a Works-tab work. Each test starts the backend stub server, reaches
 * MainActivity once its cnf answer is in, and writes a 2-second tone as song.mp3 under
 * MainActivity.mStoragePath before opening the details through WorkSteps. Playback is checked on
 * the player MusicPlayer shares. Menu jobs are checked by the files they write, probed with
 * ffprobe, and by the GreenDao records that paths() reads back. Tests whose menu job saves call
 * Steps.paid first, so the save endpoint answers paid before the job is chosen.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.clip.ClipAudioActivity;
import com.obvevel.makexaudio.clip.WorkSteps;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.MediaPlayers;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.zenbetro.filepicker.model.EssFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

/** The details of a work opened from the Works tab: play / pause / seek, share, and the menu's jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayers.FilePlayer.class)
public class AudioDetailsActivityTest {

    /**
     * Started fresh in each setUp and stopped in tearDown, so answers set by Steps.paid never
     * carry into the next test.
     */
    private BackendStub server;
    private MainActivity main;
    private File song;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        main = Steps.main();
        // Two seconds long; the seek and speed checks below depend on this length.
        song = Host.tone(new File(MainActivity.mStoragePath, "song.mp3"), 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives the file path of each record GreenDaoUtils.queryAll returns, in that order; an empty
     * list means the app holds no works.
     */
    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (User user : GreenDaoUtils.queryAll()) {
            paths.add(user.getFile_path());
        }
        return paths;
    }

    @Test
    public void playPauseSeekShare() throws Exception {
        Activity screen = WorkSteps.details(main, song);
        WorkSteps.click(screen, R.id.iv_play_music);
        // Gives the player time to start before isPlaying is read; the later taps toggle it at
        // once.
        Host.run(300);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        WorkSteps.click(screen, R.id.iv_play_music);
        assertFalse(MusicPlayer.getMediaPlayer().isPlaying());
        WorkSteps.click(screen, R.id.iv_play_music);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        // leaving the screen while it plays pauses it; back on it, one tap plays on
        new Instrumentation().callActivityOnPause(screen);
        assertFalse(MusicPlayer.getMediaPlayer().isPlaying());
        new Instrumentation().callActivityOnResume(screen);
        WorkSteps.click(screen, R.id.iv_play_music);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        // The bar works in milliseconds here: a drag to 1500 must leave the player at 1500 ms or
        // later.
        Steps.drag(screen.findViewById(R.id.sb_music), 1500);
        Host.run(100);
        assertTrue(MusicPlayer.getMediaPlayer().getCurrentPosition() >= 1500);
        Host.run(1000); // played to the end: the player is gone, a drag only moves the bar
        Steps.drag(screen.findViewById(R.id.sb_music), 500);
        // 1500 ms plus the 1000 ms run passes the 2000 ms tone, so playback has ended and the
        // start-time label stays at zero despite the drag to 500.
        assertEquals("00:00:00", Steps.text(screen, R.id.tv_start_tiem));

        WorkSteps.click(screen, R.id.tv_share);
        // Share wraps an ACTION_SEND in a chooser; the stream is a content URI from the app's
        // FileProvider authority, not a file path.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obvevel.makexaudio.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/song.mp3"));
    }

    @Test
    public void menuCutOpensClipWithTheFile() throws Exception {
        Steps.paid(server);
        Activity screen = WorkSteps.details(main, song);
        WorkSteps.menu(screen, R.id.lin1);
        Activity clip = Steps.next(ClipAudioActivity.class);
        assertNotNull(clip);
        // The clip screen gets the picked works as a serializable list of EssFile; the first is
        // the song.
        ArrayList<?> list = (ArrayList<?>) clip.getIntent().getSerializableExtra("list");
        assertEquals(song.getAbsolutePath(), ((EssFile) list.get(0)).getAbsolutePath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuTranscodeAndSpeedWriteAndRecordResults() throws Exception {
        Steps.paid(server);
        Activity screen = WorkSteps.details(main, song);
        WorkSteps.menu(screen, R.id.lin_zhuanhuan);
        android.app.Dialog formats = Steps.dialog(R.id.lv_format);
        android.widget.ListView list = formats.findViewById(R.id.lv_format);
        // Position 4 is only a child because the list is laid out inside the showing dialog.
        list.performItemClick(list.getChildAt(4), 4, 4); // wav
        formats.findViewById(R.id.yes).performClick();
        // The job names its output as a prefix, an underscore, the source's base name and the new
        // format's extension.
        File wav = new File(MainActivity.mStoragePath, "转码_song.wav");
        assertTrue(WorkSteps.made(wav, screen));
        // ffprobe prints only the codec name, so a WAV holding PCM 16-bit little-endian gives
        // exactly this string.
        assertEquals("pcm_s16le", Host.exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", wav.getPath()));
        assertTrue(paths().contains(wav.getAbsolutePath()));

        // Main pauses and resumes before the details are opened again, as when the closed screen
        // above it returns.
        Steps.back();
        screen = WorkSteps.details(main, song);
        WorkSteps.menu(screen, R.id.lin_bian);
        assertEquals("变速", Steps.text(screen, R.id.tv_title));
        ((SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(30); // the floor: shown, played and saved as x0.5
        assertEquals("x0.5", Steps.text(screen, R.id.tv_speed));
        WorkSteps.click(screen, R.id.iv_save);
        File slow = new File(MainActivity.mStoragePath, "变速_song.mp3");
        assertTrue(WorkSteps.made(slow, screen));
        // Worked: the 2 s tone at x0.5 plays for 4 s, within 0.2 s.
        assertEquals(4.0, Host.duration(slow), 0.2);
        assertTrue(paths().contains(slow.getAbsolutePath()));

        // a WMA work: Android's MediaExtractor cannot open it (nothing registered), so no MIME type is known
        File wma = new File(MainActivity.mStoragePath, "voice.wma");
        // Makes a 2-second 440 Hz sine encoded as WMA v2.
        Host.exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "wmav2", wma.getPath());
        Steps.back();
        screen = WorkSteps.details(main, wma);
        WorkSteps.menu(screen, R.id.lin_bian);
        ((SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(200);
        WorkSteps.click(screen, R.id.iv_save);
        File fast = new File(MainActivity.mStoragePath, "变速_voice.mp3"); // written as MP3
        assertTrue(WorkSteps.made(fast, screen));
        // Worked: progress 200 turns the 2 s WMA into about 1 s, so it is saved at twice the
        // speed.
        assertEquals(1.0, Host.duration(fast), 0.2);
    }

    @Test
    public void renameMovesTheWorkAndDeleteRemovesIt() throws Exception {
        Activity screen = WorkSteps.details(main, song);
        WorkSteps.menu(screen, R.id.lin_mingming);
        // The rename dialog offers the base name without its extension.
        assertEquals("song", Steps.name("新名字"));
        File renamed = new File(MainActivity.mStoragePath, "新名字.mp3");
        assertTrue(WorkSteps.made(renamed, screen));
        // The old file may go after the new one appears, so its removal is awaited on its own, up
        // to 5 s.
        Host.until(() -> !song.exists(), 5000);
        assertFalse(song.exists());
        List<String> paths = paths();
        // The record is moved to the new path, not copied: exactly one remains.
        assertEquals(1, paths.size());
        assertEquals(renamed.getAbsolutePath(), paths.get(0));

        screen = WorkSteps.open(main, "新名字.mp3");
        WorkSteps.menu(screen, R.id.lin_del);
        // The delete confirmation is the dialog that holds R.id.content.
        Steps.dialog(R.id.content).findViewById(R.id.yes).performClick();
        Host.run(300);
        assertTrue(screen.isFinishing());
        assertFalse(renamed.exists());
        assertTrue(paths().isEmpty());
    }

    @Test
    public void failedRenameKeepsTheWorkAndSaysSo() throws Exception {
        Activity screen = WorkSteps.details(main, song);
        WorkSteps.menu(screen, R.id.lin_mingming);
        Steps.name("5/20"); // no folder "5": the copy cannot be written
        // Host.until returns whether the condition was met in time, so a missing toast fails here.
        assertTrue(Host.until(() -> "命名失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // A failed rename leaves both the file and its single record as they were.
        assertTrue(song.exists());
        List<String> paths = paths();
        assertEquals(1, paths.size());
        assertEquals(song.getAbsolutePath(), paths.get(0));
    }
}
