package com.obvevel.makexaudio.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.zenbetro.filepicker.activity.FileSelectActivity;
import com.zenbetro.filepicker.activity.FindFileView;
import com.zenbetro.filepicker.bean.Person;
import com.zenbetro.filepicker.model.EssFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

import server.BackendStub;

/**
 * Steps the tests of several packages share: the paid answer, the main screen, a Home entry and
 * the picker it opens, the activities the app starts, its dialogs, drags and the storage grant.
 */
public final class Steps {

    private static ActivityController<MainActivity> sMain;
    private static Activity sCaller;
    private static ShadowActivity.IntentForResult sRequest;

    private Steps() {
    }

    /** api/use/save answers paid from now on (test code only). */
    public static void paid(BackendStub server) {
        server.answer(AppNet.save, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"flag\":true}}");
    }

    /** All-files access (MANAGE_EXTERNAL_STORAGE, Environment.isExternalStorageManager()) on or off. */
    public static void storageAccess(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** MainActivity as the launcher reaches it, laid out, once its cnf answer is in. */
    public static MainActivity main() throws Exception {
        // Frames (the screens' endless disc animators) come as the clock advances, instead of
        // running each animation to its end at once, which would jump the clock past playback.
        ShadowChoreographer.setPaused(true);
        MainActivity.newCnfBean = null;
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = sMain.get();
        Host.until(() -> MainActivity.newCnfBean != null, 10000);
        layout(main);
        return main;
    }

    /** The user comes back to the main screen (it pauses and resumes, as when a screen above it closes). */
    public static void back() throws Exception {
        sMain.pause().resume();
        Host.run(300);
    }

    /** Lays the screen out at a phone's size, so its lists make their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Home entry `item` of the main screen. */
    public static void entry(MainActivity main, int item) throws Exception {
        RecyclerView rows = main.findViewById(R.id.rcy_home);
        rows.scrollToPosition(item);
        Host.run(200);
        rows.findViewHolderForAdapterPosition(item).itemView.performClick();
        Host.run(200);
    }

    /** Taps the Home entry and gives the picker it opened. */
    public static FileSelectActivity tapEntry(MainActivity main, int item) throws Exception {
        entry(main, item);
        return picker(main);
    }

    /** The picker the activity started for a result. */
    public static FileSelectActivity picker(Activity activity) {
        sCaller = activity;
        sRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", sRequest);
        return Robolectric.buildActivity(FileSelectActivity.class, sRequest.intent).setup().get();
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
            shadowOf(sCaller).receiveResult(sRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Host.run(200);
        }
    }

    private static RecyclerView listing(FileSelectActivity picker, File file) {
        layout(picker);
        ViewPager pager = (ViewPager) picker.findViewById(com.zenbetro.filepicker.R.id.ViewPage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            FindFileView page = (FindFileView) pager.getChildAt(i);
            for (Person person : page.mAdapter != null && page.mAdapter.mFilterList != null ? page.mAdapter.mFilterList : new ArrayList<Person>()) {
                if (person.getTitle().equals(file.getAbsolutePath())) {
                    return (RecyclerView) page.findViewById(com.zenbetro.filepicker.R.id.rcv_file_list_scan);
                }
            }
        }
        return null;
    }

    /** Answers the picker the screen opened for a result with the one file, as the picker's single pick does. */
    public static void picked(Activity screen, File file) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<EssFile> picked = new ArrayList<>();
        picked.add(new EssFile(file.getAbsolutePath()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
    }

    /**
     * Waits until the app starts an activity the intent of which matches; other starts are
     * dropped. Runs the main looper first, so a tapped view takes taps again (ButterKnife's debounce).
     */
    public static Intent started(Predicate<Intent> match) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        Host.run(50);
        Host.until(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The next start of an activity of the type (explicit, or resolved from the manifest). */
    public static Intent started(Class<?> type) throws InterruptedException {
        return started(i -> {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName().equals(type.getName());
            }
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
            return info != null && info.activityInfo.name.equals(type.getName());
        });
    }

    /** The next activity of the type the app started (other starts dropped), started as Android would; null if none. */
    public static Activity next(Class<?> type) throws Exception {
        Intent intent = started(type);
        return intent == null ? null : Host.launch(intent);
    }

    /** The showing dialog that has the view, once there is one; null after 10 s. */
    public static Dialog dialog(int viewId) throws InterruptedException {
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    public static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    public static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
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

    /** Drags the bar to progress and lets go. */
    public static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** Drags across the view between two places given as fractions of its width. */
    public static void drag(View view, double from, double to) {
        long t = SystemClock.uptimeMillis();
        float a = (float) (from * view.getWidth()), b = (float) (to * view.getWidth());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, b, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, b, 10, 0));
    }
}
