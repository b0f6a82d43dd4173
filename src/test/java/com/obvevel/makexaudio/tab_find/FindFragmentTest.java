/*
 * One Robolectric test walks the Works tab of MainActivity through listing, searching, deleting
 * and opening works. Each work is a tone file that Host.tone writes into MainActivity.mStoragePath
 * and that GreenDaoUtils.setUser then records. WorkSteps reads the names shown and finds rows by
 * name. New records appear only after the screen is left and returned to with Steps.back, while
 * the search field filters as its text changes.
 */
package com.obvevel.makexaudio.tab_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.clip.WorkSteps;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.AudioDetailsActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.GreenDaoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import server.BackendStub;

/** The Works tab: the works from the database, newest first; search; delete; a tap opens the details. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listSearchDeleteOpen() throws Exception {
        MainActivity main = Steps.main();
        WorkSteps.tab(main, 1); // opens the works database
        // Before any record exists, the empty text is shown.
        assertEquals("暂无作品", Steps.text(main, R.id.tv_find_empty));
        File[] works = new File[3];
        String[] names = {"夜曲.mp3", "鼓点.mp3", "晨曲.mp3"};
        for (int i = 0; i < 3; i++) {
            works[i] = Host.tone(new File(MainActivity.mStoragePath, names[i]), 1);
            GreenDaoUtils.setUser(works[i].getPath(), null);
        }
        Steps.back(); // the list is read again on return to the screen
        // Newest first: the order shown is the reverse of the order in which the files were
        // written.
        assertEquals(Arrays.asList("晨曲.mp3", "鼓点.mp3", "夜曲.mp3"), WorkSteps.works(main));
        View row = WorkSteps.row(main, "夜曲.mp3");
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth()); // rows take the list's width

        EditText search = main.findViewById(R.id.et_find_search);
        search.setText("曲");
        // The filter matches part of the name, so both names that contain 曲 stay, in the same
        // newest-first order.
        assertEquals(Arrays.asList("晨曲.mp3", "夜曲.mp3"), WorkSteps.works(main));
        search.setText("琴");
        assertTrue(WorkSteps.works(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_find_empty).getVisibility());
        assertEquals("没有找到相关作品", Steps.text(main, R.id.tv_find_empty));
        // Clearing the text brings back all three rows and hides the empty text again.
        search.setText("");
        assertEquals(3, WorkSteps.works(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.tv_find_empty).getVisibility());

        WorkSteps.row(main, "鼓点.mp3").findViewById(R.id.lin_delete).performClick();
        // Confirming the dialog removes the row, the file on disk and its database record.
        Steps.dialog(R.id.down).findViewById(R.id.down).performClick();
        assertEquals(Arrays.asList("晨曲.mp3", "夜曲.mp3"), WorkSteps.works(main));
        assertFalse(works[1].exists());
        assertEquals(2, GreenDaoUtils.queryAll().size());

        WorkSteps.row(main, "夜曲.mp3").performClick();
        // The details screen receives the work as a parcelable User under "data", holding the
        // absolute file path.
        Activity details = Steps.next(AudioDetailsActivity.class);
        assertNotNull(details);
        User user = details.getIntent().getParcelableExtra("data");
        assertEquals(works[0].getAbsolutePath(), user.getFile_path());
        assertEquals("夜曲.mp3", Steps.text(details, R.id.tv_audio_name));
    }
}
