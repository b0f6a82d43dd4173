/*
 * Sends push-SDK broadcasts to the app and checks how it responds. A registration broadcast must
 * leave the SDK's registration id cached under "RegistrationId". A custom message must post one
 * notification on an existing channel, and tapping it sends an opened-notification broadcast back
 * to the app. For an opened notification, a plain-text alert starts nothing, while a link to the
 * stub server opens the web screen with that URL. Each test starts a backend stub before it runs
 * and stops it afterwards.
 */
package com.obvevel.makexaudio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.obvevel.makexaudio.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import server.BackendStub;

/** Push broadcasts as the push SDK sends them to the app: registration, custom message, opened notification. */
@RunWith(RobolectricTestRunner.class)
public class JPReceiverTest {

    private BackendStub server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A push broadcast: action, the app as package and category, the extras in pairs. */
    private void push(String action, String... extras) throws InterruptedException {
        Intent intent = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName());
        // Extras come as key, value pairs, so their count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Lets 100 ms pass so the app handles the broadcast before the caller checks the results.
        Host.run(100);
    }

    @Test
    public void registrationStoresTheId() throws Exception {
        push(JPushInterface.ACTION_REGISTRATION_ID);
        String rid = JPushInterface.getRegistrationID(app);
        // The id comes from the push SDK itself, so the test only needs it to be non-empty and
        // equal to what the receiver cached.
        assertTrue(rid.length() > 0);
        assertEquals(rid, CacheUtils.getString(app, "RegistrationId"));
    }

    @Test
    public void customMessagePostsANotificationThatTapsBack() throws Exception {
        String link = server.url() + "page/slider1";
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "新功能上线", JPushInterface.EXTRA_MESSAGE, link);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新功能上线", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(link, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On API levels that use notification channels, a notification is shown only on a channel
        // that exists, so the channel it names must have been created.
        assertNotNull(nm.getNotificationChannel(shown.getChannelId()));

        // The saved intent behind the PendingIntent is what a tap would send.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JPushInterface.ACTION_NOTIFICATION_OPENED, tap.getAction());
        assertEquals(app.getPackageName(), tap.getPackage()); // a manifest receiver gets only explicit broadcasts
    }

    @Test
    public void openedNotificationOpensOnlyHttpAlerts() throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "今日推荐：音频剪辑技巧");
        // A plain-text alert is no link, so no screen may start.
        assertNull(shadowOf(app).getNextStartedActivity());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, server.url() + "page/hoth5");
        assertEquals(server.url() + "page/hoth5", Steps.started(InWebActivity.class).getStringExtra("url"));
    }
}
