package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.provider.Settings;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each permission's state, read again on resume; a row opens the system settings of the app.
 * (Robolectric's package manager counts every permission the app requests as granted to it, so
 * the record-audio and phone-state rows can only be seen granted here.)
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static TextView row(PermissionActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void showsEachPermissionsState() throws Exception {
        Host.start().stop();
        Steps.storageAccess(false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertEquals("未授权", row(activity, R.id.permission_text2).getText().toString());
        assertEquals(Color.RED, row(activity, R.id.permission_text2).getCurrentTextColor());
        assertEquals("已授权", row(activity, R.id.permission_text5).getText().toString());
        assertEquals("已授权", row(activity, R.id.permission_text3).getText().toString());

        Steps.storageAccess(true);
        controller.pause().resume();
        assertEquals("已授权", row(activity, R.id.permission_text2).getText().toString());

        activity.findViewById(R.id.permission_ll2).performClick();
        assertNotNull(Steps.started(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())));
    }
}
