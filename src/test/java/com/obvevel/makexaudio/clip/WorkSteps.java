package com.obvevel.makexaudio.clip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.launcher.AudioDetailsActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_home.MediaShadows;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.zenbetro.filepicker.model.EssFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

/** Steps shared by the issue-9 tests: the main screen, Home entries through the picker's result, paid answers, checks of the works. */
public final class WorkSteps {

    private WorkSteps() {
    }

    /** Tells the backend stand-in that api/use/save is paid. */
    public static void paid(BackendStub server) {
        server.answer(AppNet.save, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"flag\":true}}");
    }

    private static ActivityController<MainActivity> sMain;

    /** MainActivity as the launcher reaches it, once its cnf answer is in. */
    public static MainActivity main() throws Exception {
        // Frames (the screens' endless disc animators) come as the clock advances, instead of
        // running each animation to its end at once, which would jump the clock past playback.
        ShadowChoreographer.setPaused(true);
        MainActivity.newCnfBean = null;
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = sMain.get();
        Host.until(() -> MainActivity.newCnfBean != null, 10000);
        return main;
    }

    /** Taps Home entry `item`; where a picker opens, its single pick is `file`; gives the `next` screen the app then starts. */
    public static Activity home(MainActivity main, int item, File file, Class<?> next) throws Exception {
        RecyclerView rows = main.findViewById(R.id.rcy_home);
        rows.scrollToPosition(item);
        Host.run(200);
        rows.findViewHolderForAdapterPosition(item).itemView.performClick();
        Host.run(200);
        if (file != null) {
            pick(main, file);
        }
        return started(next);
    }

    /** The user comes back to the main screen (it pauses and resumes, as when a screen above it closes). */
    public static void back() throws Exception {
        sMain.pause().resume();
        Host.run(300);
    }

    /** Taps tab i of the main screen's tab row. */
    public static void tab(MainActivity main, int i) throws Exception {
        ((ViewGroup) main.getNavigationBar().getChildAt(1)).getChildAt(i).performClick();
        Host.run(300);
    }

    /** The Works tab's row showing the name; null when none shows it. */
    public static View row(MainActivity main, String name) throws Exception {
        Host.run(300);
        RecyclerView list = main.findViewById(R.id.rcy_find);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && name.equals(((TextView) row.findViewById(R.id.tv_fileName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The file recorded as a work (as the jobs record theirs), opened from the Works tab. */
    public static Activity details(MainActivity main, File file) throws Exception {
        tab(main, 1); // the Works tab opens the works database
        GreenDaoUtils.setUser(file.getPath(), null);
        return open(main, file.getName());
    }

    /** The work of that name opened from the Works tab. */
    public static Activity open(MainActivity main, String name) throws Exception {
        tab(main, 1);
        back();
        row(main, name).performClick();
        return started(AudioDetailsActivity.class);
    }

    /** Opens the screen's menu (img_function) and taps its entry. */
    public static void menu(Activity screen, int entry) throws Exception {
        click(screen, R.id.img_function);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        Host.run(300);
    }

    /** Answers the picker the screen opened for a result with the one file. */
    public static void pick(Activity screen, File file) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<EssFile> picked = new ArrayList<>();
        picked.add(new EssFile(file.getAbsolutePath()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
    }

    /** The next activity of the type the app started (other starts dropped), started in turn; null if none. */
    public static Activity started(Class<?> type) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        Host.until(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        return found[0] == null ? null : Host.launch(found[0]);
    }

    /** The showing dialog that has the view, once there is one; null after 5 s. */
    public static Dialog dialog(int viewId) throws Exception {
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    /** Types `name` into the showing RenameDialog and confirms; gives the name it offered. */
    public static String name(String name) throws Exception {
        Dialog dialog = dialog(R.id.runame_dialog_edit);
        EditText edit = dialog.findViewById(R.id.runame_dialog_edit);
        String offered = edit.getText().toString();
        edit.setText(name);
        dialog.findViewById(R.id.yes).performClick();
        Host.run(100);
        return offered;
    }

    /** Taps the view and lets the tap settle (the bound views ignore a second tap until then). */
    public static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Host.run(100);
    }

    /** Drags the bar to progress and lets go. */
    public static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen has closed after writing the file (ffmpeg runs in the background). */
    public static boolean made(File file, Activity screen) throws Exception {
        return Host.until(() -> screen.isFinishing() && file.exists(), 60000);
    }

    /** The names the Works tab shows (its visible rows). */
    public static List<String> works(MainActivity main) throws Exception {
        Host.run(300);
        RecyclerView list = main.findViewById(R.id.rcy_find);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.tv_fileName)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Host side: a MediaPlayer plays any file of the storage, given by path or by descriptor
     * (issue 8's FdMediaPlayer finds the file), its media facts read when it is first played
     * (the app makes files, e.g. a preview mix, and plays them at once).
     */
    @Implements(MediaPlayer.class)
    public static class FilePlayer extends MediaShadows.FdMediaPlayer {
        @Override
        public void setDataSource(DataSource source) throws IOException {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                File file = new File(String.valueOf(path.get(source)));
                if (ShadowMediaPlayer.getMediaInfo(source) == null && file.isFile()) {
                    Host.media(file);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            super.setDataSource(source);
        }
    }

    /** Overall RMS level of the audio in dB, by ffprobe's astats. */
    public static double level(File file) throws Exception {
        String out = Host.exec("ffprobe", "-v", "error", "-f", "lavfi", "-i", "amovie=" + file.getPath() + ",astats=metadata=1:reset=0",
                "-show_entries", "frame_tags=lavfi.astats.Overall.RMS_level", "-of", "csv=p=0");
        return Double.parseDouble(out.substring(out.lastIndexOf('\n') + 1).trim());
    }
}
