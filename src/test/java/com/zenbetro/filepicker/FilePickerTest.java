/*
 * Tests the file picker library the way its callers use it. A builder, FilePicker.from(...) with
 * SelectCreator options, calls start(); the test takes the intent that start() sent and builds
 * FileSelectActivity from it. It then drives the picker's tabs, scan pages, search box and rows.
 * Files are written under external storage before the picker opens because its pages scan the disk
 * on background threads, so waitFor and awaitPage run the main looper in a loop until scan results
 * reach the adapters. A single pick sets a RESULT_OK intent holding one EssFile, while join (type
 * "2") and mix (type "3") collect ticked rows and start another screen by action with a path list.
 */
package com.zenbetro.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbetro.filepicker.activity.FileSelectActivity;
import com.zenbetro.filepicker.activity.FindFileView;
import com.zenbetro.filepicker.activity.SelectFileByBrowserActivity;
import com.zenbetro.filepicker.activity.VideoShowActivity;
import com.zenbetro.filepicker.adapter.ItemsAdapter;
import com.zenbetro.filepicker.bean.Person;
import com.zenbetro.filepicker.model.EssFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The picker driven the way the app's screens drive it: FilePicker.from(...)...start() from a
 * calling activity or fragment, the picker screen built from the intent that start() sent, rows
 * tapped in its pages, and its result handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * The request code given to every builder; tests check that it reaches the started request and
     * comes back to the caller.
     */
    private static final int REQUEST_CODE = 7;

    /** Stands for the app's calling screens: keeps what comes back to onActivityResult. */
    public static class CallerActivity extends AppCompatActivity {
        /**
         * Stays -1 until a result arrives, so a missing result cannot pass for a matching one.
         */
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The super call lets the activity pass results on to its fragments; the fragment
            // test's result reaches CallerFragment through it.
            super.onActivityResult(requestCode, resultCode, data);
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** Stands for HomeFragment, which opens the picker from a support Fragment. */
    public static class CallerFragment extends Fragment {
        /**
         * The same record as CallerActivity, filled when the host passes on a result for a request
         * this fragment started.
         */
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private File mAlbum;

    @Before
    public void setUp() {
        // The album tab lists files put in this folder under external storage, as the album tests
        // show.
        mAlbum = new File(Environment.getExternalStorageDirectory(), "musicxeditor");
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(mAlbum.mkdirs() || mAlbum.isDirectory());
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    /** A non-empty file under external storage; newer files get a larger time. */
    private static File makeFile(File dir, String name, long time) throws Exception {
        // Creates any missing parents; a false result for an existing folder is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Two kilobytes of zeros make the file non-empty.
            out.write(new byte[2048]);
        }
        // Checked because the newest-first order asserted later depends on these times.
        assertTrue(file.setLastModified(time));
        return file;
    }

    /** The picker options the app's single-pick callers (LeftVolumeView, JointActivity) use. */
    private static SelectCreator options(SelectCreator creator, String type) {
        // Max count 1 with the album and multimedia tabs on and mp3 as the only type; the type
        // argument sets the mode, which the tests below use as "1" for one file, "2" for join and
        // "3" for mix.
        return creator.setMaxCount(1)
                .setShowAlbum(true)
                .setShowFileLib(false)
                .setshowmultimedia(true)
                .setFileTypes("mp3")
                .setType(type)
                .requestCode(REQUEST_CODE)
                .setTipChoiceMedia("点击文件选中即可")
                .setTipChoiceMore("点击文件选中即可")
                .setTipChoiceAlbum("点击文件选中即可")
                .setTipChoiceWx("点击文件选中即可")
                .setTipChoiceAppLib("点击文件选中即可")
                .setTipChoiceQq("点击文件选中即可");
    }

    /** The options HomeFragment's extract entry gives: videos, from the WeChat, QQ and more tabs. */
    private static SelectCreator extractOptions(SelectCreator creator) {
        // Album off and the WeChat, QQ and more tabs on, for ".mp4" files in one-file mode.
        return creator.setMaxCount(1)
                .setShowAlbum(false)
                .setShowqq(true)
                .setShowwechat(true)
                .setShowFileLib(false)
                .setshowmultimedia(false)
                .setShowMore(true)
                .setFileTypes(".mp4")
                .setType("1")
                .requestCode(REQUEST_CODE);
    }

    private static void idle() {
        // Runs every task now queued on the main looper, such as results the scan threads posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out, so the RecyclerViews make their rows. */
    private static void layout(Activity activity) {
        // Idles first so pending adapter updates are in place before measuring.
        idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 window; RecyclerViews make rows only for what fits in it, so tapRow
        // can reach only rows that are on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Idles again for work posted by the layout pass.
        idle();
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper while the picker's scan threads work; fails after ten seconds. */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about ten seconds; the sleep lets the scan threads
        // run between idles.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Every page the picker built that is attached to its ViewPager. */
    private static List<FindFileView> pages(Activity picker) {
        // ViewPager holds as children only the pages it has attached, so a page far from the
        // current one may not be found yet.
        ViewPager pager = picker.findViewById(R.id.ViewPage);
        List<FindFileView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof FindFileView) {
                pages.add((FindFileView) pager.getChildAt(i));
            }
        }
        return pages;
    }

    /** The page whose full list holds the given file, or null. */
    private static FindFileView pageListing(Activity picker, File file) {
        for (FindFileView page : pages(picker)) {
            // Matches by absolute path, which is what each row's Person holds as its title.
            if (titles(page).contains(file.getAbsolutePath())) {
                return page;
            }
        }
        return null;
    }

    /** The paths a page shows now (after any search filter). */
    private static List<String> titles(FindFileView page) {
        List<String> titles = new ArrayList<>();
        // A null filter list reads as an empty page.
        if (page.mAdapter.mFilterList != null) {
            for (Person person : page.mAdapter.mFilterList) {
                titles.add(person.getTitle());
            }
        }
        return titles;
    }

    /** Waits for the scan to list every given file on one page and returns that page. */
    private static FindFileView awaitPage(final Activity picker, final File... files) throws InterruptedException {
        // A one-slot array lets the anonymous condition hand the page back.
        final FindFileView[] found = new FindFileView[1];
        waitFor("the files to be listed", new Condition() {
            @Override
            public boolean met() {
                // Laying out inside the loop lets pages created by scan results be attached and
                // measured.
                layout(picker);
                // Only the first file locates the page; the size check then requires as many rows
                // as files given, so a scan that has not finished keeps the loop waiting.
                found[0] = pageListing(picker, files[0]);
                return found[0] != null && titles(found[0]).size() == files.length;
            }
        });
        return found[0];
    }

    /** Taps the row that shows the file's name. */
    private static void tapRow(Activity picker, FindFileView page, File file) {
        layout(picker);
        // Only laid-out rows are children here, so the file's row must be on screen.
        RecyclerView list = page.findViewById(R.id.rcv_file_list_scan);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_item_file_list);
            // Rows show the bare file name, while titles() returns full paths.
            if (file.getName().equals(name.getText().toString())) {
                row.performClick();
                // Idling lets work posted by the tap, such as the result or the counter, run
                // before the test checks.
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + file.getName());
    }

    private static FileSelectActivity openPicker(ShadowActivity.IntentForResult forResult) {
        // A null request means start() sent no activity for result.
        assertNotNull("start() opened nothing", forResult);
        assertEquals(FileSelectActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Built from the exact intent start() sent, so the builder's options reach the picker as
        // extras.
        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, forResult.intent).setup().get();
        // the started-activity list is shared: drop what was started before the picker's own
        while (shadowOf(picker).getNextStartedActivity() != null) {
        }
        return picker;
    }

    private static String resultPath(Intent data) {
        // The picker returns its choice as a parcelable list under extra_result_selection; a
        // single pick must hold exactly one entry.
        ArrayList<EssFile> files = data.getParcelableArrayListExtra("extra_result_selection");
        assertEquals(1, files.size());
        return files.get(0).getAbsolutePath();
    }

    // ---------------------------------------------------------------------------------------
    // tests

    @Test
    public void singlePickReturnsThePickedFileToTheCallingActivity() throws Exception {
        // Times are milliseconds since the epoch; newer gets the larger one, so it must be listed
        // first.
        File older = makeFile(mAlbum, "older.mp3", 1_600_000_000_000L);
        File newer = makeFile(mAlbum, "newer.mp3", 1_700_000_000_000L);
        // A .txt file in the same folder checks that the mp3 type keeps it off the page.
        makeFile(mAlbum, "notes.txt", 1_650_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        // The request code from options reaches the started request unchanged.
        assertEquals(REQUEST_CODE, forResult.requestCode);
        FileSelectActivity picker = openPicker(forResult);

        // single pick: no join / mix counter; the album tab lists the mp3 files, newest first
        assertEquals(View.GONE, picker.findViewById(R.id.tv_joint_num).getVisibility());
        // Shows the album tab, whose page scans the folder.
        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, older, newer);
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), titles(album));

        // In single mode a tap finishes the picker with the result at once, with no confirm step.
        tapRow(picker, album, older);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(older.getAbsolutePath(), resultPath(result));

        // Delivers the picker's result back to the caller as the framework would, checked through
        // onActivityResult.
        shadowOf(caller).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), result);
        assertEquals(REQUEST_CODE, caller.requestCode);
        assertEquals(Activity.RESULT_OK, caller.resultCode);
        assertEquals(older.getAbsolutePath(), resultPath(caller.data));
    }

    @Test
    public void singlePickFromAFragmentReturnsToThatFragment() throws Exception {
        File song = makeFile(mAlbum, "song.mp3", 1_700_000_000_000L);

        CallerActivity host = Robolectric.buildActivity(CallerActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The fragment needs a container with an id to be added to.
        container.setId(View.generateViewId());
        host.setContentView(container);
        CallerFragment fragment = new CallerFragment();
        // commitNow attaches the fragment before start(), so it can start an activity for result.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        // No isSingle() here; type "1" still finishes on the first tap, as the result below shows.
        options(FilePicker.from(fragment).mchooseForBrowser(), "1").start();
        // A fragment starts its request through the host activity, so the host's shadow records
        // it.
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        FileSelectActivity picker = openPicker(forResult);
        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, song);
        tapRow(picker, album, song);

        // The host receives the result and passes it to the fragment that started the request.
        shadowOf(host).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(REQUEST_CODE, fragment.requestCode);
        assertEquals(Activity.RESULT_OK, fragment.resultCode);
        assertEquals(song.getAbsolutePath(), resultPath(fragment.data));
    }

    @Test
    public void joinNeedsTwoTickedRowsThenOpensJointActivityWithBothPaths() throws Exception {
        File first = makeFile(mAlbum, "first.mp3", 1_600_000_000_000L);
        File second = makeFile(mAlbum, "second.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // Type "2" without isSingle turns taps into ticks, counted on tv_joint_num.
        options(FilePicker.from(caller).mchooseForBrowser(), "2").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        TextView confirm = picker.findViewById(R.id.tv_joint_num);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // The counter shows the count, then a line break and the join label; it starts at 0.
        assertEquals("共0个音频\n拼接", confirm.getText().toString());

        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, first, second);

        tapRow(picker, album, first);
        assertEquals("共1个音频\n拼接", confirm.getText().toString());
        // With one ticked row, confirming only shows a toast; no screen starts and the picker
        // stays open.
        confirm.performClick();
        assertEquals("最少选择两个音频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(!picker.isFinishing());

        tapRow(picker, album, second);
        assertEquals("共2个音频\n拼接", confirm.getText().toString());
        confirm.performClick();
        // Join opens by action, not by class, with the paths in tick order under list.
        Intent join = shadowOf(picker).getNextStartedActivity();
        assertNotNull(join);
        assertEquals("com.obvevel.makexaudio.clip.JointActivity", join.getAction());
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), join.getStringArrayListExtra("list"));
        assertTrue(picker.isFinishing());
        // the app's manifest routes the action to its join screen
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(join, 0);
        // Resolving the action shows that an activity in the app's manifest declares it.
        assertNotNull(info);
        assertEquals("com.obvevel.makexaudio.clip.JointActivity", info.activityInfo.name);
    }

    @Test
    public void untickingARowTakesItOutOfTheJoinList() throws Exception {
        // The times give c, b, a as the row order on the page.
        File a = makeFile(mAlbum, "a.mp3", 1_600_000_000_000L);
        File b = makeFile(mAlbum, "b.mp3", 1_650_000_000_000L);
        File c = makeFile(mAlbum, "c.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser(), "2").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, a, b, c);

        // Tick a, tick b, untick a, tick c: the list keeps tick order with a removed, which gives
        // b then c.
        tapRow(picker, album, a);
        tapRow(picker, album, b);
        tapRow(picker, album, a);
        tapRow(picker, album, c);
        picker.findViewById(R.id.tv_joint_num).performClick();
        Intent join = shadowOf(picker).getNextStartedActivity();
        assertEquals(Arrays.asList(b.getAbsolutePath(), c.getAbsolutePath()), join.getStringArrayListExtra("list"));
    }

    @Test
    public void mixWithTwoTickedRowsOpensTheAppsMixScreen() throws Exception {
        File first = makeFile(mAlbum, "first.mp3", 1_600_000_000_000L);
        File second = makeFile(mAlbum, "second.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // Type "3" labels the counter for mix instead of join.
        options(FilePicker.from(caller).mchooseForBrowser(), "3").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        TextView confirm = picker.findViewById(R.id.tv_joint_num);
        assertEquals("共0个音频\n混音", confirm.getText().toString());
        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, first, second);
        tapRow(picker, album, first);
        tapRow(picker, album, second);
        confirm.performClick();

        Intent mix = shadowOf(picker).getNextStartedActivity();
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), mix.getStringArrayListExtra("list"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(mix, 0);
        // The mix action must resolve to an activity declared in the manifest.
        assertNotNull("no activity declares " + mix.getAction(), info);
        assertEquals("com.obvevel.makexaudio.clip.MiXingActivity", info.activityInfo.name);
    }

    @Test
    public void searchShowsOnlyMatchingRowsAndTappingOneReturnsThatFile() throws Exception {
        File alpha = makeFile(mAlbum, "alpha_song.mp3", 1_600_000_000_000L);
        // Capital B, so the later search for "BETA" shows that matching ignores case.
        File beta = makeFile(mAlbum, "Beta_song.mp3", 1_650_000_000_000L);
        File gamma = makeFile(mAlbum, "gamma.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        final FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_album).performClick();
        final FindFileView album = awaitPage(picker, alpha, beta, gamma);

        ((EditText) album.findViewById(R.id.file_search)).setText("song");
        // The count label updates together with the filter.
        final TextView count = album.findViewById(R.id.file_count);
        waitFor("the filter", new Condition() {
            @Override
            public boolean met() {
                // Two of the three names contain song.
                return titles(album).size() == 2 && "共找到2个文件".equals(count.getText().toString());
            }
        });
        ((EditText) album.findViewById(R.id.file_search)).setText("BETA");
        waitFor("the filter", new Condition() {
            @Override
            public boolean met() {
                return titles(album).size() == 1 && "共找到1个文件".equals(count.getText().toString());
            }
        });
        // Only the matching row is left.
        assertEquals(Arrays.asList(beta.getAbsolutePath()), titles(album));
        layout(picker);
        RecyclerView list = album.findViewById(R.id.rcv_file_list_scan);
        // The RecyclerView itself shows one row, not only the filtered list.
        assertEquals(1, list.getChildCount());

        // In the full list, newest first gamma, beta, alpha, position 0 is gamma; getting beta
        // back shows the tap is mapped through the filtered list.
        tapRow(picker, album, beta);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(beta.getAbsolutePath(), resultPath(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void rowTickedUnderASearchFilterIsTheOneShown() throws Exception {
        // Newest first the rows are gamma, beta, alpha, so under either filter below the ticked
        // file sits at position 0, where the full list has gamma.
        File alpha = makeFile(mAlbum, "alpha.mp3", 1_600_000_000_000L);
        File beta = makeFile(mAlbum, "beta.mp3", 1_650_000_000_000L);
        File gamma = makeFile(mAlbum, "gamma.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser(), "2").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_album).performClick();
        final FindFileView album = awaitPage(picker, alpha, beta, gamma);

        final EditText search = album.findViewById(R.id.file_search);
        search.setText("alpha");
        waitFor("the filter", new Condition() {
            @Override
            public boolean met() {
                return titles(album).size() == 1;
            }
        });
        // alpha is ticked while it is the only row shown.
        tapRow(picker, album, alpha);
        search.setText("beta");
        waitFor("the filter", new Condition() {
            @Override
            public boolean met() {
                // endsWith confirms the filter has swapped the shown row, not just kept one row.
                return titles(album).size() == 1 && titles(album).get(0).endsWith("beta.mp3");
            }
        });
        tapRow(picker, album, beta);

        picker.findViewById(R.id.tv_joint_num).performClick();
        Intent join = shadowOf(picker).getNextStartedActivity();
        // Both files ticked under filters come out in tick order, and gamma does not appear.
        assertEquals(Arrays.asList(alpha.getAbsolutePath(), beta.getAbsolutePath()), join.getStringArrayListExtra("list"));
    }

    @Test
    public void audioRowShownWhereAVideoRowWasKeepsItsPlayIconOnly() throws Exception {
        // The newer mp4 lists first, so its row is the one reused for the song once the filter
        // applies.
        File movie = makeFile(mAlbum, "movie.mp4", 1_700_000_000_000L);
        File song = makeFile(mAlbum, "song.mp3", 1_600_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // setFileTypes after options replaces the mp3-only list with both types.
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").setFileTypes("mp3", "mp4").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_album).performClick();
        final FindFileView album = awaitPage(picker, movie, song);
        ((EditText) album.findViewById(R.id.file_search)).setText("song");
        waitFor("the filter", new Condition() {
            @Override
            public boolean met() {
                return titles(album).size() == 1;
            }
        });
        layout(picker);
        // Row 0 showed the video before the filter; now bound to the song, it must show the left
        // icon and hide the video frame.
        View row = ((RecyclerView) album.findViewById(R.id.rcv_file_list_scan)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_file_select_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.video_father).getVisibility());
    }

    @Test
    public void pictureRowShowsThePictureInsteadOfItsPlaceholder() throws Exception {
        File picture = new File(mAlbum, "cover.png");
        // An 8x6 PNG written with ImageIO gives the picker a picture it can decode.
        assertTrue(ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture));

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").setFileTypes("png").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_album).performClick();
        FindFileView album = awaitPage(picker, picture);
        layout(picker);
        final ImageView image = ((RecyclerView) album.findViewById(R.id.rcv_file_list_scan))
                .getChildAt(0).findViewById(R.id.iv_item_file_select_left);
        // the placeholder is a resource; the loaded picture is not
        waitFor("the picture", new Condition() {
            @Override
            public boolean met() {
                // getCreatedFromResId is -1 for a drawable not made from a resource, which marks
                // the loaded picture.
                return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
            }
        });
    }

    @Test
    public void aRowReboundToAnotherFileIsNotGivenTheFirstFilesDescription() throws Exception {
        File first = makeFile(mAlbum, "first.mp3", 1_600_000_000_000L);
        File second = makeFile(mAlbum, "second.mp3", 1_700_000_000_000L);
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // The adapter is built directly with two rows, outside any picker screen.
        RecyclerView.Adapter adapter = new ItemsAdapter(activity, new ArrayList<>(Arrays.asList(
                new Person(first.getAbsolutePath()), new Person(second.getAbsolutePath()))));
        // View type 0 with a bare FrameLayout as parent gives one row holder to rebind.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        final TextView info = (TextView) holder.itemView.findViewById(R.id.tv_item_file_list_desc);
        // Clears the queue so the next queued task can only come from the first binding.
        idle();
        adapter.bindViewHolder(holder, 0);
        // the first file's description is ready, then the row is scrolled to the second file
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Rebinds to the second file while the first file's task is still queued.
        adapter.bindViewHolder(holder, 1);
        // Runs only that queued task; the row now shows the second file, so the task must not set
        // the text.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Empty text shows the first file's answer was dropped.
        assertEquals("", info.getText().toString());
        // The second file's own description still arrives.
        waitFor("the second file's description", new Condition() {
            @Override
            public boolean met() {
                return info.getText().length() > 0;
            }
        });
    }

    @Test
    public void aFileUnderAFolderTheMorePageNamesTwiceIsListedOnce() throws Exception {
        // The file sits in mvcutedit, a folder the more page names twice.
        File clip = makeFile(new File(Environment.getExternalStorageDirectory(), "mvcutedit"), "clip.mp3", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        ((ViewPager) picker.findViewById(R.id.ViewPage)).setCurrentItem(2);
        FindFileView more = awaitPage(picker, clip);
        // give the scan thread time to reach the folder's second mention
        Thread.sleep(300);
        layout(picker);
        // Exactly one entry: the folder's second mention adds no duplicate.
        assertEquals(Arrays.asList(clip.getAbsolutePath()), titles(more));
    }

    @Test
    public void extractPickerOpensWithAnEmptyCachedWeChatFolderList() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("wxPaths", "[]").commit();

        // wxPaths was just set to an empty JSON array, so the picker opens with an empty cached
        // WeChat folder list.
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        extractOptions(FilePicker.from(caller).mchooseForBrowser()).start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());

        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_wechat).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_qq).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_more).getVisibility());
        // Album off in extractOptions hides its tab.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_album).getVisibility());

        // a later pick starts from the default options again: no WeChat / QQ / more tabs
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        FileSelectActivity next = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        assertEquals(View.GONE, next.findViewById(R.id.tv_wechat).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.tv_qq).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void browserReturnsTheFileTappedInAFolder() throws Exception {
        // A folder two levels down, holding an mp3 and a jpg.
        File song = makeFile(new File(Environment.getExternalStorageDirectory(), "Music/old"), "tune.mp3", 1_700_000_000_000L);
        makeFile(new File(Environment.getExternalStorageDirectory(), "Music/old"), "cover.jpg", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        // tv_other opens the folder browser for a result.
        picker.findViewById(R.id.tv_other).performClick();
        ShadowActivity.IntentForResult toBrowser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(new ComponentName(picker, SelectFileByBrowserActivity.class),
                toBrowser.intent.getComponent());

        Activity browser = Robolectric.buildActivity(SelectFileByBrowserActivity.class,
                toBrowser.intent).setup().get();
        // Walks from the browser's first level into Music and then old by row names.
        tapListRow(browser, "Music");
        tapListRow(browser, "old");
        // Only one row in old: the jpg is left out by the mp3 type.
        assertEquals(1, ((ViewGroup) browser.findViewById(R.id.lv_browser)).getChildCount());
        tapListRow(browser, "tune.mp3");
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

        // The browser's result goes to the picker, which finishes and passes the path on as its
        // own result.
        shadowOf(picker).receiveResult(toBrowser.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(song.getAbsolutePath(), resultPath(shadowOf(picker).getResultIntent()));
    }

    /** Stands for MediaStore: answers the audio query with the given file paths. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so a test sets the paths before registering the provider; the default is none.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns only the DATA column, one row per path, whatever projection or selection is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void multimediaTabListsTheMediaStoreFilesOfTheChosenTypes() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File song = makeFile(music, "song.mp3", 1_700_000_000_000L);
        // voice.m4a is listed by the media store but is not an mp3, so the tab must leave it out.
        File other = makeFile(music, "voice.m4a", 1_700_000_000_000L);
        FakeMediaStore.paths = new String[]{song.getAbsolutePath(), other.getAbsolutePath()};
        // Registered under the MediaStore authority so the multimedia tab's audio query reaches
        // it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FakeMediaStore());

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        // The page is found without a tab tap, and only the mp3 is listed.
        FindFileView media = awaitPage(picker, song);
        assertEquals(Arrays.asList(song.getAbsolutePath()), titles(media));
        tapRow(picker, media, song);
        assertEquals(song.getAbsolutePath(), resultPath(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void multimediaTabSortsManyFilesSharingTheirTimesNewestFirst() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // 32 files with two distinct times: even indexes get the newer time and odd ones the
        // older.
        File[] songs = new File[32];
        FakeMediaStore.paths = new String[songs.length];
        for (int i = 0; i < songs.length; i++) {
            songs[i] = makeFile(music, "song" + i + ".mp3", i % 2 == 0 ? 1_700_000_000_000L : 1_600_000_000_000L);
            FakeMediaStore.paths[i] = songs[i].getAbsolutePath();
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FakeMediaStore());

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        options(FilePicker.from(caller).mchooseForBrowser().isSingle(), "1").start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        List<String> titles = titles(awaitPage(picker, songs));
        for (int i = 0; i < songs.length; i++) {
            // Order within equal times is not checked, only halves: each even, newer file must sit
            // among the first 16 positions and each odd one after them.
            assertTrue(titles.indexOf(songs[i].getAbsolutePath()) < songs.length / 2 == (i % 2 == 0));
        }
    }

    @Test
    public void videoRowOpensThePreviewScreenWithItsPath() throws Exception {
        // The movie is placed in aufilesedit, which the more page lists.
        File movie = makeFile(new File(Environment.getExternalStorageDirectory(), "aufilesedit"), "movie.mp4", 1_700_000_000_000L);

        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        extractOptions(FilePicker.from(caller).mchooseForBrowser()).start();
        FileSelectActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        picker.findViewById(R.id.tv_more).performClick();
        FindFileView more = awaitPage(picker, movie);
        layout(picker);
        RecyclerView list = more.findViewById(R.id.rcv_file_list_scan);
        // Tapping the video icon, not the row, opens a preview.
        list.getChildAt(0).findViewById(R.id.iv_item_video).performClick();

        Intent show = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
        // The file's path goes as the path extra.
        assertEquals(movie.getAbsolutePath(), show.getStringExtra("path"));
        VideoShowActivity screen = Robolectric.buildActivity(VideoShowActivity.class, show).setup().get();
        VideoView video = screen.findViewById(R.id.video_view);
        // The preview screen hands the same path to its VideoView.
        assertEquals(movie.getAbsolutePath(), shadowOf(video).getVideoPath());
    }

    /**
     * Browser rows live in a ListView, so a tap goes through performItemClick with the adapter
     * position, the first visible position plus the child index, the way a real tap reaches the
     * item listener.
     */
    private static void tapListRow(Activity browser, String name) {
        layout(browser);
        ListView list = browser.findViewById(R.id.lv_browser);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_browser_name);
            if (name.equals(text.getText().toString())) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // Idles so the folder change or result posted by the click is applied before the
                // next lookup.
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + name);
    }
}
