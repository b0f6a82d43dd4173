/*
 * Robolectric tests of the Home tab's banner and of its extract and convert entries. MediaShadows
 * let MediaExtractor and MediaMuxer read and write real files through ffmpeg on the host. Input
 * media come from ffmpeg or Host.tone and are chosen through the file picker with Steps.pick.
 * Steps.paid(server) lets a job past the member check, and Steps.name answers the name prompt.
 * Results are checked by toast text, by the useType sent with the save request, by ffprobe output
 * on the written file, and by which page the navigation bar shows afterwards.
 */
package com.obvevel.makexaudio.tab_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendStub;

/** Home tab: the banner, extract (entry 2) and convert (entry 4). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.FfmpegExtractor.class, MediaShadows.FfmpegMuxer.class})
public class HomeTest {
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String probe(File file, String entries) throws Exception {
        // -of csv=p=0 prints bare values, so a single entry comes back as just the value, such as
        // aac.
        return Host.exec("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath());
    }

    @Test
    public void bannerTapOpensTheLinkAndHashDoesNothing() throws Exception {
        MainActivity main = Steps.main();
        Banner banner = (Banner) main.findViewById(R.id.ban_home);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The test waits up to ten seconds until the banner's pager has an adapter and both
        // slides.
        assertTrue(Host.until(() -> pager.getAdapter() != null && pager.getChildCount() == 2, 10000));
        // This drains intents started earlier, so the next checks see only those caused by the
        // taps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        pager.getChildAt(1).performClick(); // link "#"
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first slide's link opens InWebActivity with the stub's slider1 page as its "url"
        // extra.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "page/slider1", web.getStringExtra("url"));
    }

    @Test
    public void extractWritesTheVideosAudioTrack() throws Exception {
        File movie = new File(Host.storage(), "aufilesedit/movie.mp4");
        movie.getParentFile().mkdirs();
        // The source is a three-second 160x120 test video with a 440 Hz AAC track, so the
        // extractor sees one video stream and one audio stream.
        Host.exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "3", "-c:v", "mpeg4", "-c:a", "aac", movie.getPath());
        MainActivity main = Steps.main();
        Steps.pick(Steps.tapEntry(main, 2), com.zenbetro.filepicker.R.id.tv_more, movie);
        Steps.paid(server);
        Steps.name("clip");
        assertTrue(Host.until(() -> "提取成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("6", server.lastRequest(AppNet.save).get("useType"));
        // The output name is built from the prefix and the entered name; it holds AAC in an
        // MP4-family container because the muxer shadow writes mp4.
        File out = new File(MainActivity.mStoragePath, "提取_clip.aac");
        assertTrue(probe(out, "format=format_name").contains("mp4"));
        assertEquals("aac", probe(out, "stream=codec_name"));
        assertEquals(3.0, Host.duration(out), 0.1);
        // After a successful extract the app switches to the Works tab at index 1.
        assertEquals(1, main.getNavigationBar().getmViewPager().getCurrentItem());
    }

    @Test
    public void extractOfADamagedVideoFailsAndStaysHome() throws Exception {
        File movie = new File(Host.storage(), "aufilesedit/broken.mp4");
        movie.getParentFile().mkdirs();
        java.nio.file.Files.write(movie.toPath(), new byte[4096]); // no container the extractor can open
        MainActivity main = Steps.main();
        Steps.pick(Steps.tapEntry(main, 2), com.zenbetro.filepicker.R.id.tv_more, movie);
        Steps.paid(server);
        Steps.name("clip");
        assertTrue(Host.until(() -> "提取失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The extra 1.5 s shows that no later toast replaces the failure, and the pager stays on
        // Home at index 0.
        Host.run(1500);
        assertEquals("提取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.getNavigationBar().getmViewPager().getCurrentItem());
    }

    @Test
    public void convertWritesTheChosenFormatOnlyWhenPaid() throws Exception {
        File song = Host.tone(new File(MainActivity.mStoragePath, "song.mp3"), 2);
        MainActivity main = Steps.main();
        Steps.pick(Steps.tapEntry(main, 4), com.zenbetro.filepicker.R.id.tv_album, song);
        Dialog formats = Steps.dialog(R.id.lv_format);
        formats.findViewById(R.id.yes).performClick(); // mp3 ticked at first
        assertEquals("当前已经是mp3格式了", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) formats.findViewById(R.id.lv_format);
        list.performItemClick(null, 4, 4); // wav
        formats.findViewById(R.id.yes).performClick();
        Dialog hint = Steps.dialog(R.id.hint_textView);
        assertTrue(((TextView) hint.findViewById(R.id.hint_textView)).getText().toString().contains("会员功能"));
        // Declining the member hint leaves no output file.
        hint.findViewById(R.id.no).performClick();
        File out = new File(MainActivity.mStoragePath, "转码_song.wav");
        assertFalse(out.exists());

        // The second round repeats the pick and the wav choice, and the paid state is set before
        // confirming.
        Steps.pick(Steps.tapEntry(main, 4), com.zenbetro.filepicker.R.id.tv_album, song);
        formats = Steps.dialog(R.id.lv_format);
        ((ListView) formats.findViewById(R.id.lv_format)).performItemClick(null, 4, 4);
        Steps.paid(server);
        formats.findViewById(R.id.yes).performClick();
        assertTrue(Host.until(() -> "转换成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("13", server.lastRequest(AppNet.save).get("useType"));
        assertEquals("wav", probe(out, "format=format_name"));
        // The converted file keeps the two-second length of the source tone.
        assertEquals(2.0, Host.duration(out), 0.1);
    }
}
