/*
 * Drives the cut flow under a shadowed MediaPlayer. Each test starts from a 5 s tone picked from
 * Home entry 0, with the selection dragged to about 1 s to 3 s. Results are checked in three ways:
 * the output's length against the selection bounds the screen reports, the database rows listing
 * written paths, and the Works tab being current once the screen finishes. Other tests cover the
 * selection preview, releasing a player another screen left playing, the purchase prompt when
 * unpaid, and an ffmpeg run that fails.
 */
package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.MediaPlayers;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.wxapi.BalanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.BackendStub;

/** Cut (Home entry 0 -> picker -> ClipAudioActivity): keep, delete the middle, split; unpaid; a failed run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayers.FdMediaPlayer.class)
public class CutTest {
    private BackendStub server;
    private MainActivity main;
    private ClipAudioActivity clip;
    private File song;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Every expected length below is derived from this 5 s.
        song = Host.tone(new File(MainActivity.mStoragePath, "song.mp3"), 5);
        main = Steps.main();
        Steps.pick(Steps.tapEntry(main, 0), com.zenbetro.filepicker.R.id.tv_album, song);
        select();
    }

    /** The cut screen the app opened, its handles dragged to about 1 s and 3 s of the 5 s file. */
    private void select() throws Exception {
        clip = (ClipAudioActivity) Steps.next(ClipAudioActivity.class);
        Steps.layout(clip);
        View bar = clip.findViewById(R.id.popupWindow_music_cut_doubleSlideSeekBar);
        // Handle 0 goes to 20 % and handle 1 to 60 % of the bar: 0.2 × 5 s = 1 s and 0.6 × 5 s = 3
        // s.
        Steps.drag(bar, 0, 0.2);
        Steps.drag(bar, 1, 0.6);
        assertEquals(1000, clip.getMinRule(), 150);
        assertEquals(3000, clip.getMaxRule(), 150);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Paid: taps the button, names the result, waits for the screen to end on the Works tab. */
    private void cut(int button, String name) throws Exception {
        // Payment must be set up before the click; unpaid, the same click shows the purchase
        // prompt instead, as the unpaid test shows.
        Steps.paid(server);
        clip.findViewById(button).performClick();
        Steps.name(name);
        assertTrue(Host.until(() -> clip.isFinishing(), 30000));
        assertEquals(1, main.getNavigationBar().getmViewPager().getCurrentItem());
    }

    private static File out(String name) {
        return new File(MainActivity.mStoragePath, name);
    }

    private static List<String> rows() {
        // Paths of all work rows in the database, used to check that a result was recorded.
        return GreenDaoUtils.queryAll().stream().map(User::getFile_path).collect(Collectors.toList());
    }

    /**
     * Converts the screen's rules from milliseconds to the seconds Host.duration is compared in,
     * e.g. 2000 ms gives 2.0.
     */
    private static double sec(float ms) {
        return ms / 1000.0;
    }

    @Test
    public void previewPlaysTheSelection() throws Exception {
        clip.findViewById(R.id.popupWindow_music_cut_tv_musicTest).performClick();
        // After 500 ms of play, the position should be the left handle plus 500 ms.
        Host.run(500);
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        assertEquals(clip.getMinRule() + 500, MusicPlayer.getMediaPlayer().getCurrentPosition(), 100);
        Host.run(2500); // stopped at the right handle
        // The selection is about 2 s, so 3 s after the click the player has been released and the
        // getter returns null.
        assertNull(MusicPlayer.getMediaPlayer());
    }

    /** Threads now running MusicPlayer's progress loops. */
    private static Set<Thread> progressThreads() {
        // A thread counts when any frame on its stack belongs to a nested or anonymous class of
        // MusicPlayer, whose names start with the outer class name followed by '$'.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith(MusicPlayer.class.getName() + "$"))).map(e -> e.getKey()).collect(Collectors.toSet());
    }

    /** A player another screen left playing is released by the preview; stopped, the preview's progress thread ends. */
    @Test
    public void previewReleasesAPlayerLeftPlayingAndEndsItsProgress() throws Exception {
        // Progress threads already running are recorded first, so the test only waits for the ones
        // it starts.
        Set<Thread> before = progressThreads();
        MusicPlayer.play2(clip, song.getPath(), 0); // as the record screen leaves its looping preview
        Host.run(300);
        // Kept so its state can be checked after the preview replaces it.
        MediaPlayer left = MusicPlayer.getMediaPlayer();
        View preview = clip.findViewById(R.id.popupWindow_music_cut_tv_musicTest);
        preview.performClick();
        Host.run(300);
        // END is the shadow's state after release(), so the preview released the earlier player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
        assertTrue(MusicPlayer.getMediaPlayer().isPlaying());
        preview.performClick();
        // The second click stops the preview; the test then waits up to 3 s until no progress
        // thread remains beyond those from before.
        assertTrue(Host.until(() -> before.containsAll(progressThreads()), 3000));
    }

    @Test
    public void keepWritesTheSelection() throws Exception {
        // the screen shows the file's waveform, drawn by ffmpeg
        assertTrue(Host.until(() -> clip.findViewById(R.id.iv_audio_wave).getBackground() != null, 20000));
        assertEquals(1080, clip.findViewById(R.id.iv_audio_wave).getBackground().getIntrinsicWidth());
        cut(R.id.retain_music, "kept");
        // Keep: the output lasts as long as the selection, about 3 − 1 = 2 s, within 0.1 s.
        assertEquals(sec(clip.getMaxRule() - clip.getMinRule()), Host.duration(out("kept.mp3")), 0.1);
        assertTrue(rows().contains(out("kept.mp3").getAbsolutePath()));
    }

    @Test
    public void deleteMiddleKeepsHeadAndTail() throws Exception {
        cut(R.id.delete_music, "rest");
        // Deleting the middle leaves 5 s minus the selection, about 5 − 2 = 3 s.
        assertEquals(5 - sec(clip.getMaxRule() - clip.getMinRule()), Host.duration(out("rest.mp3")), 0.1);
        assertTrue(rows().contains(out("rest.mp3").getAbsolutePath()));
    }

    /** The same from the details screen of a work of a type the cut screen maps to no format (Ogg FLAC, ".oga"). */
    @Test
    public void deleteMiddleOfAnUnmappedType() throws Exception {
        Steps.paid(server);
        // Opens the details of a 5 s .oga work and taps the menu item lin1, which leads to the cut
        // screen that select() then works on.
        WorkSteps.menu(WorkSteps.details(main, Host.tone(new File(MainActivity.mStoragePath, "flac.oga"), 5)), R.id.lin1);
        select();
        cut(R.id.delete_music, "rest");
        // The result is still written as rest.mp3 and still lasts about 3 s, although the input
        // was .oga.
        assertEquals(5 - sec(clip.getMaxRule() - clip.getMinRule()), Host.duration(out("rest.mp3")), 0.1);
    }

    @Test
    public void splitWritesEachPieceToItsOwnFile() throws Exception {
        cut(R.id.tailor_music, "part");
        // Three pieces are written as name, name_2 and name_3: before the left handle (about 1 s),
        // the selection (about 2 s), and after the right handle (about 2 s).
        assertEquals(sec(clip.getMinRule()), Host.duration(out("part.mp3")), 0.1);
        assertEquals(sec(clip.getMaxRule() - clip.getMinRule()), Host.duration(out("part_2.mp3")), 0.1);
        assertEquals(5 - sec(clip.getMaxRule()), Host.duration(out("part_3.mp3")), 0.1);
        assertTrue(rows().containsAll(Arrays.asList(out("part.mp3").getAbsolutePath(),
                out("part_2.mp3").getAbsolutePath(), out("part_3.mp3").getAbsolutePath())));
    }

    @Test
    public void unpaidShowsThePurchasePromptAndWritesNothing() throws Exception {
        // The storage folder's listing before the attempts, compared at the end to show that no
        // file was written.
        String[] before = new File(MainActivity.mStoragePath).list();
        // Runs once logged out (null nickname) and once logged in; the prompt's yes must lead to
        // login or to the balance screen respectively.
        for (String nickname : new String[]{null, "小明"}) {
            UserInfo.setNickname(nickname);
            clip.findViewById(R.id.retain_music).performClick();
            Dialog hint = Steps.dialog(R.id.hint_textView);
            // The cut's save request carries useType 7.
            assertEquals("7", server.lastRequest(AppNet.save).get("useType"));
            assertTrue(((TextView) hint.findViewById(R.id.hint_textView)).getText().toString().contains("会员功能"));
            hint.findViewById(R.id.yes).performClick();
            assertNotNull(Steps.next(nickname == null ? LoginActivity.class : BalanceActivity.class));
        }
        // Gives any late write time to land before the folder is listed again.
        Host.run(1000);
        assertEquals(Arrays.asList(before), Arrays.asList(new File(MainActivity.mStoragePath).list()));
    }

    @Test
    public void failedCutClosesTheLoadingDialog() throws Exception {
        assertTrue(out("kept.mp3").mkdir()); // ffmpeg cannot write its result there
        Steps.paid(server);
        clip.findViewById(R.id.retain_music).performClick();
        Steps.name("kept");
        // Waits up to 20 s for an error toast; String.valueOf turns a missing toast into "null",
        // so startsWith never throws.
        assertTrue(Host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ERROR"), 20000));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the cut screen's own: other screens' may be loading still
            // A dialog's context is a wrapper, so its base context tells which dialogs belong to
            // the cut screen, and none of those may still be showing.
            assertFalse(((ContextWrapper) dialog.getContext()).getBaseContext() == clip && dialog.isShowing());
        }
        // The screen stays open after the failure.
        assertFalse(clip.isFinishing());
    }
}
