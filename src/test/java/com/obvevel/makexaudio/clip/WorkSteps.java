package com.obvevel.makexaudio.clip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.AudioDetailsActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.GreenDaoUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Steps of the Works-side tests: Home entries through the picker's result, the Works tab and its details screen, checks of the works (the shared steps are host.Steps). */
public final class WorkSteps {

    private WorkSteps() {
    }

    /** Taps Home entry `item`; where a picker opens, its single pick is `file`; gives the `next` screen the app then starts. */
    public static Activity home(MainActivity main, int item, File file, Class<?> next) throws Exception {
        Steps.entry(main, item);
        if (file != null) {
            Steps.picked(main, file);
        }
        return Steps.next(next);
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
        Steps.back();
        row(main, name).performClick();
        return Steps.next(AudioDetailsActivity.class);
    }

    /** Opens the screen's menu (img_function) and taps its entry. */
    public static void menu(Activity screen, int entry) throws Exception {
        click(screen, R.id.img_function);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        Host.run(300);
    }

    /** Taps the view and lets the tap settle (the bound views ignore a second tap until then). */
    public static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Host.run(100);
    }

    /** Waits until the screen has closed after writing the file (ffmpeg runs in the background). */
    public static boolean made(File file, Activity screen) throws Exception {
        return Host.until(() -> screen.isFinishing() && file.exists(), 60000);
    }

    /** The system ends the screen, as it does once the screen has finished or the user has left it: pause, stop, destroy. */
    public static void close(Activity screen) {
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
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

    /** Overall RMS level of the audio in dB, by ffprobe's astats. */
    public static double level(File file) throws Exception {
        String out = Host.exec("ffprobe", "-v", "error", "-f", "lavfi", "-i", "amovie=" + file.getPath() + ",astats=metadata=1:reset=0",
                "-show_entries", "frame_tags=lavfi.astats.Overall.RMS_level", "-of", "csv=p=0");
        return Double.parseDouble(out.substring(out.lastIndexOf('\n') + 1).trim());
    }
}
