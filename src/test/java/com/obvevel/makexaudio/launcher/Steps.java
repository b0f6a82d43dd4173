package com.obvevel.makexaudio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.utils.CacheUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Waits shared by the launch tests. */
final class Steps {

    private Steps() {
    }

    /** Clears what the app keeps in its preferences (CacheUtils, "bgy"). */
    static void clearPrefs() {
        CacheUtils.getSp(RuntimeEnvironment.getApplication()).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("bgy", 0).edit().clear().commit();
    }

    /** All-files access (MANAGE_EXTERNAL_STORAGE, Environment.isExternalStorageManager()) on or off. */
    static void storageAccess(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Waits until the app starts an activity the intent of which matches; other starts are dropped. */
    static Intent started(Predicate<Intent> match) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        Host.until(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    static Intent started(Class<?> type) throws InterruptedException {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /** Waits until the latest dialog shown has the view. */
    static Dialog dialog(int viewId) throws InterruptedException {
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }
}
