package com.obvevel.makexaudio.tab_home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.zenbetro.filepicker.activity.FileSelectActivity;
import com.zenbetro.filepicker.activity.FindFileView;
import com.zenbetro.filepicker.bean.Person;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.BackendStub;

/**
 * Steps shared by the Home job tests: the main screen, a tap on a Home entry, picks in the picker
 * it opened (a single pick's result handed back as Android would), dialogs, the paid answer.
 */
public final class HomeSteps {

    private static Activity caller;
    private static ShadowActivity.IntentForResult request;

    private HomeSteps() {
    }

    /** The backend stand-in, and the app's storage paths as a new process sets them. */
    public static BackendStub start() throws Exception {
        BackendStub server = Host.start();
        // MainActivity's static paths still name the storage of an earlier test (Robolectric
        // keeps statics from test to test)
        String old = MainActivity.mStoragePath.substring(0, MainActivity.mStoragePath.indexOf("musicxeditor"));
        for (Field field : MainActivity.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof String
                    && ((String) field.get(null)).startsWith(old)) {
                field.set(null, Host.storage().getPath() + File.separator + ((String) field.get(null)).substring(old.length()));
            }
        }
        return server;
    }

    /** api/use/save answers paid from now on (test code only). */
    public static void paid(BackendStub server) {
        server.answer(AppNet.save, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"flag\":true}}");
    }

    /** The main screen, laid out, with the cnf config loaded. */
    public static MainActivity main() throws Exception {
        MainActivity.newCnfBean = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> MainActivity.newCnfBean != null, 10000);
        layout(main);
        return main;
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Home entry and gives the picker it opened. */
    public static FileSelectActivity tapEntry(MainActivity main, int index) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rcy_home)).findViewHolderForAdapterPosition(index).itemView.performClick();
        Host.run(200);
        return picker(main);
    }

    /** The picker the activity started for a result. */
    public static FileSelectActivity picker(Activity activity) {
        caller = activity;
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        return Robolectric.buildActivity(FileSelectActivity.class, request.intent).setup().get();
    }

    /** Opens the picker's tab and taps each file's row once listed; a single pick goes back. */
    public static void pick(FileSelectActivity picker, int tabId, File... files) throws Exception {
        picker.findViewById(tabId).performClick();
        for (File file : files) {
            RecyclerView[] list = new RecyclerView[1];
            Host.until(() -> (list[0] = listing(picker, file)) != null, 10000);
            assertNotNull("the picker lists no " + file, list[0]);
            for (int i = 0; i < list[0].getChildCount(); i++) {
                View row = list[0].getChildAt(i);
                if (file.getName().equals(((TextView) row.findViewById(com.zenbetro.filepicker.R.id.tv_item_file_list)).getText().toString())) {
                    row.performClick();
                }
            }
        }
        if (picker.isFinishing() && shadowOf(picker).getResultIntent() != null) {
            shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Host.run(200);
        }
    }

    private static RecyclerView listing(FileSelectActivity picker, File file) {
        layout(picker);
        ViewPager pager = (ViewPager) picker.findViewById(com.zenbetro.filepicker.R.id.ViewPage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            FindFileView page = (FindFileView) pager.getChildAt(i);
            for (Person person : page.mAdapter != null && page.mAdapter.mFilterList != null ? page.mAdapter.mFilterList : new java.util.ArrayList<Person>()) {
                if (person.getTitle().equals(file.getAbsolutePath())) {
                    return (RecyclerView) page.findViewById(com.zenbetro.filepicker.R.id.rcv_file_list_scan);
                }
            }
        }
        return null;
    }

    /** Drags across the view between two places given as fractions of its width. */
    public static void drag(View view, double from, double to) {
        long t = SystemClock.uptimeMillis();
        float a = (float) (from * view.getWidth()), b = (float) (to * view.getWidth());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, b, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, b, 10, 0));
    }

    /** The latest dialog, once it shows the view. */
    public static Dialog dialog(int viewId) throws Exception {
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 10000);
        assertNotNull("no dialog with the view", ShadowDialog.getLatestDialog().findViewById(viewId));
        return ShadowDialog.getLatestDialog();
    }

    /** Names the new file in the RenameDialog and confirms. */
    public static void name(String name) throws Exception {
        Dialog rename = dialog(R.id.runame_dialog_edit);
        ((EditText) rename.findViewById(R.id.runame_dialog_edit)).setText(name);
        rename.findViewById(R.id.yes).performClick();
    }

    /** The activity of the type the app started next (other starts dropped), started as Android would. */
    public static Activity next(Class<?> type) throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
            if (info != null && info.activityInfo.name.equals(type.getName())) {
                return Host.launch(i);
            }
        }
        return null;
    }
}
