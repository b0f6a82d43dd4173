/*
 * Tests of NetManage and GetLoad run against a JDK HttpServer on a free local port, and AppNet.url
 * is pointed at it before each test. The server gives every path the same JSON body and keeps the
 * path and query of the last request in query, which the tests compare with what the code should
 * send. recorder checks that callbacks run on the main looper, and await idles that looper so
 * callbacks posted to it can run.
 */
package com.obvevel.makexaudio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvevel.makexaudio.utils.GetLoad;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetManageTest {

    private HttpServer server;
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when AppNet.url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // This runs on the server's thread; the AtomicReference makes the value visible to the
            // test thread.
            query.set(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, which is what a
            // fixed-length response needs.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppNet.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has answered; fails after ten seconds. */
    private static HttpInfo await(AtomicReference<HttpInfo> answer) throws InterruptedException {
        // Idling runs any callback that the HTTP thread posted to the main looper; 500 rounds with
        // 20 ms sleeps bound the wait.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", answer.get());
        return answer.get();
    }

    private static Callback recorder(AtomicReference<HttpInfo> success, AtomicReference<HttpInfo> failure) {
        return new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                // If this assertion fails, it throws before the reference is set, so await then
                // reports "no callback".
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                success.set(info);
            }

            @Override
            public void onFailure(HttpInfo info) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                failure.set(info);
            }
        };
    }

    @Test
    public void cnfSendsItsParametersAndAnswersOnTheMainThread() throws Exception {
        AtomicReference<HttpInfo> success = new AtomicReference<>();
        NetManage.cnf(RuntimeEnvironment.getApplication(), recorder(success, new AtomicReference<>()));

        assertEquals("{\"code\":200}", await(success).getRetDetail());
        String sent = query.get();
        assertTrue(sent, sent.startsWith("/" + AppNet.cnf + "?"));
        // uuid, token and model are checked only by name and pt only by its prefix, so the test
        // does not fix their values.
        for (String name : new String[]{"aid=com.obvevel.makexaudio", "v=1.0.6", "uuid=", "token=", "pt=202103111848_", "model="}) {
            assertTrue(name + " in " + sent, sent.contains(name));
        }
    }

    @Test
    public void getLoadReturnsTheBody() {
        // GetLoad.get returns the body directly on the test thread; the space in the value is
        // form-encoded as a plus sign.
        String body = GetLoad.get(AppNet.url + "api/app/ver", Collections.singletonMap("a", "x y"));

        assertEquals("{\"code\":200}", body);
        assertEquals("/api/app/ver?a=x+y", query.get());
    }
}
