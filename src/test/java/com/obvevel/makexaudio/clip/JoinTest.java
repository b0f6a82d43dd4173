/*
 * Drives the join flow: a 3 s and a 2 s tone picked from Home entry 1 open the join screen with
 * one row per file, each with its own range bar. The main test trims both rows, then adds a third
 * file through the picker and deletes it again. It also checks that deleting below two rows is
 * refused, then joins and checks the output's length and the save request. The other test makes
 * the intermediate clip fail and checks that closing the screen leaves no poll message queued.
 */
package com.obvevel.makexaudio.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.MediaPlayers;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.zenbetro.filepicker.activity.FileSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.BackendStub;

/** Join (Home entry 1 -> picker, two files -> JointActivity): trim, add, delete rows, join. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayers.FdMediaPlayer.class)
public class JoinTest {
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(JointActivity joint, int position) {
        // Lays the screen out first, since a view holder exists only for rows that have been laid
        // out.
        Steps.layout(joint);
        return ((RecyclerView) joint.findViewById(R.id.recycler_joint)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The join screen for a 3 s and a 2 s file picked from Home entry 1, with a trimmed to its last 2 s. */
    private static JointActivity open() throws Exception {
        File a = Host.tone(new File(MainActivity.mStoragePath, "a.mp3"), 3);
        File b = Host.tone(new File(MainActivity.mStoragePath, "b.mp3"), 2);
        FileSelectActivity picker = Steps.tapEntry(Steps.main(), 1);
        Steps.pick(picker, com.zenbetro.filepicker.R.id.tv_album, a, b);
        picker.findViewById(com.zenbetro.filepicker.R.id.tv_joint_num).performClick();
        JointActivity joint = (JointActivity) Steps.next(JointActivity.class);
        // Dragging by one third cuts 1/3 × 3 s = 1 s from a's start.
        Steps.drag(row(joint, 0).findViewById(R.id.ds_seekbar), 0, 1 / 3.0);
        return joint;
    }

    @Test
    public void trimAddDeleteAndJoin() throws Exception {
        File c = Host.tone(new File(MainActivity.mStoragePath, "c.mp3"), 4);
        JointActivity joint = open();
        // b trimmed to its first 1 s
        Steps.drag(row(joint, 1).findViewById(R.id.ds_seekbar), 1, 0.5);

        // c added through the picker, then deleted again (the last row); two rows must stay
        joint.findViewById(R.id.btn_add).performClick();
        Steps.pick(Steps.picker(joint), com.zenbetro.filepicker.R.id.tv_album, c);
        // A third row appears once c is picked.
        assertEquals(3, ((RecyclerView) joint.findViewById(R.id.recycler_joint)).getAdapter().getItemCount());
        row(joint, 2).findViewById(R.id.iv_jointCancel).performClick();
        // Confirms the delete with the dialog's down button.
        Steps.dialog(R.id.down).findViewById(R.id.down).performClick();
        assertEquals(2, ((RecyclerView) joint.findViewById(R.id.recycler_joint)).getAdapter().getItemCount());
        row(joint, 1).findViewById(R.id.iv_jointCancel).performClick();
        Steps.dialog(R.id.down).findViewById(R.id.down).performClick();
        // With two rows left, the delete is refused with this toast, so both rows stay for the
        // join.
        assertEquals("最少需要两个音频文件", ShadowToast.getTextOfLatestToast());

        Steps.paid(server);
        joint.findViewById(R.id.tv_joint).performClick();
        Steps.name("ab");
        // The typed name gets the prefix 拼接_ in front.
        File out = new File(MainActivity.mStoragePath, "拼接_ab.mp3");
        assertTrue(Host.until(() -> joint.isFinishing(), 30000));
        // The join's save request carries useType 15.
        assertEquals("15", server.lastRequest(AppNet.save).get("useType"));
        // Expected length: a's last 2 s plus b's first 1 s gives 3 s, within 0.15 s.
        assertEquals(3.0, Host.duration(out), 0.15);
    }

    /** A clip that fails ends the join; once the screen is left, its readiness poll is gone too. */
    @Test
    public void failedClipThenLeave() throws Exception {
        JointActivity joint = open();
        assertTrue(new File(MainActivity.mStoragePathRubbish).createNewFile()); // the clip cannot be written there
        Steps.paid(server);
        joint.findViewById(R.id.tv_joint).performClick();
        Steps.name("ab");
        // Waits up to 20 s for the failure toast.
        assertTrue(Host.until(() -> "拼接失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        WorkSteps.close(joint);
        // The handler is private and is read by reflection; no message with code 1000 may stay
        // queued once the screen is closed.
        Field poll = JointActivity.class.getDeclaredField("mHandler");
        poll.setAccessible(true);
        assertFalse(((Handler) poll.get(joint)).hasMessages(1000));
    }
}
