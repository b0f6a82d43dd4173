/*
 * Robolectric tests of StartActivity, the splash screen, run against a BackendStub whose dyopt
 * answer decides the splash's next step. Each test builds the activity with setup and uses
 * Steps.started to check which activity it launched. GuideActivity is launched until returningUser
 * writes false to "isFirstUse" in the "bgy" preferences, and MainActivity after that. The ad cases
 * vary xymode and the txads block of the dyopt JSON, then read Constants fields and log tags. The
 * fail-over case caches a dyopt that names a mirror and points AppNet.url2 at a second stub.
 */
package com.obvevel.makexaudio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.host.Steps;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.utils.CacheUtils;
import com.obvevel.makexaudio.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.BackendStub;

/** Splash -> dyopt -> guide or main, the splash ad path of each xymode, and the API fail-over. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void returningUser() {
        // commit writes synchronously, so the flag is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("bgy", 0).edit().putBoolean("isFirstUse", false).commit();
    }

    @Test
    public void firstRunOpensGuideAndReturningUserMain() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotNull(Steps.started(GuideActivity.class));

        returningUser();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotNull(Steps.started(MainActivity.class));
        // With the stub's default dyopt answer no splash ad is shown, and the answer is cached
        // under "cacheDyopt".
        assertFalse(Constants.IS_SHOW_AD);
        assertNotNull(CacheUtils.getString(RuntimeEnvironment.getApplication(), "cacheDyopt"));
    }

    @Test
    public void adPathOfEachModeEndsInMain() throws Exception {
        returningUser();
        CacheUtils.setInt(RuntimeEnvironment.getApplication(), "splash_show_num", 1); // xymode 3 now takes xysnd "tt"
        // Every mode must still reach MainActivity even though no ad is delivered, and the splash
        // must finish itself each time.
        for (String xymode : new String[]{"1", "2", "3"}) {
            server.answer(AppNet.dyopt, BackendStub.dyoptJson("1", xymode));
            ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
            assertNotNull("xymode " + xymode, Steps.started(MainActivity.class));
            assertTrue(splash.get().isFinishing());
        }
        // After the loop the ad flag is on, and both ad slot IDs carried by dyoptJson have been
        // stored in Constants.
        assertTrue(Constants.IS_SHOW_AD);
        assertEquals("880000001", Constants.TT_SPLASH_CODE_ID);
        assertEquals("2000000001", Constants.SPLASH_POS_ID);
        assertFalse(ShadowLog.getLogsForTag("TestAD").isEmpty()); // "tx": the GDT stand-in said no ad
        assertFalse(ShadowLog.getLogsForTag("TestAD1").isEmpty()); // "tt": the Pangle stand-in said no ad
    }

    @Test
    public void unusableDyoptAnswerStillLeavesTheSplash() throws Exception {
        // A 500 code inside a well-formed JSON body is an unusable answer; a first run still
        // reaches the guide and a returning user still reaches main.
        server.answer(AppNet.dyopt, "{\"code\":500,\"msg\":\"服务器繁忙\"}");
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotNull(Steps.started(GuideActivity.class));
        returningUser();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotNull(Steps.started(MainActivity.class));
    }

    @Test
    public void adConfigWithNothingToLoadEndsInMain() throws Exception {
        returningUser();
        // an unknown mode; mode 3 without its first title, or with one that is neither tx nor tt; mode 2 with all weights 0
        String[][] cases = {{"4", null, null}, {"3", "xyfst", null}, {"3", "xyfst", "gdt"}, {"2", "val", "0"}};
        // splash_show_num is reset each round, so every case starts from the same count.
        for (String[] c : cases) {
            CacheUtils.setInt(RuntimeEnvironment.getApplication(), "splash_show_num", 0);
            JsonObject dyopt = JsonParser.parseString(BackendStub.dyoptJson("1", c[0])).getAsJsonObject();
            JsonObject txads = dyopt.getAsJsonObject("data").getAsJsonObject("txads");
            // The "val" case sets every weight in whts to 0; the other cases add the named field
            // to txads, with a null value becoming JSON null.
            if ("val".equals(c[1])) {
                for (JsonElement w : txads.getAsJsonArray("whts")) {
                    w.getAsJsonObject().addProperty("val", 0);
                }
            } else if (c[1] != null) {
                txads.addProperty(c[1], c[2]);
            }
            server.answer(AppNet.dyopt, dyopt.toString());
            Robolectric.buildActivity(StartActivity.class).setup();
            // The case's fields joined by spaces label a failed assertion; String.join prints a
            // null entry as "null".
            assertNotNull(String.join(" ", c), Steps.started(MainActivity.class));
        }
    }

    @Test
    public void failingDyoptTriesMirrorsThenUrl2() throws Exception {
        returningUser();
        String mirror = server.url() + "mirror";
        // The cached dyopt names the mirror, so a failed request to the main address is retried
        // against server.url() plus "mirror".
        CacheUtils.setString(RuntimeEnvironment.getApplication(), "cacheDyopt", BackendStub.dyoptJson("0", "1", mirror));
        // The main dyopt path answers HTTP 500 with an empty body, which starts the fail-over.
        server.answer(AppNet.dyopt, 500, "");
        BackendStub fallback = BackendStub.start();
        try {
            AppNet.url2 = fallback.url();
            Robolectric.buildActivity(StartActivity.class).setup();
            assertNotNull(Steps.started(MainActivity.class));
            // There is exactly one try on the mirror and one on url2, and AppNet.url ends equal to
            // url2.
            assertEquals(1, server.requests("mirror/" + AppNet.dyopt).size());
            assertEquals(1, fallback.requests(AppNet.dyopt).size());
            assertEquals(AppNet.url2, AppNet.url);
        } finally {
            // The second stub is stopped even when an assertion above fails.
            fallback.stop();
        }
    }
}
