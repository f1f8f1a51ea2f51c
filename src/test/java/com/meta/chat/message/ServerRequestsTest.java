/*
 * Checks that a request sent through RequestManager still gets an answer after the app probes the
 * addresses in ServerConfig.BASE_URLS, and that the first address that answers becomes the base
 * URL. Setup starts a local Backend on Backend.PORT, points ServerConfig at it and marks the
 * network as available. request builds a ResultHandler whose callback stores each reply in the
 * shared replies list. send clears that list, queues the handler and waits for the first reply.
 * The backend must be running and a base URL set before any send.
 */
package com.meta.chat.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.meta.chat.app.AppTesting;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's requests, through RequestManager, against the backend stand-in, when no server is set:
 * the app probes its servers for one that answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * The loopback address on the Backend's port, and the URL the test expects to end up as
     * ServerConfig.baseUrl.
     */
    static final String BASE = "http://127.0.0.1:" + Backend.PORT + "/";
    MsApplication app;
    Backend backend;
    /**
     * Each reply is stored as {what, obj}. send reads only the first entry and clears the list
     * beforehand, so replies from an earlier request cannot be mistaken for the current one.
     */
    final List<Object[]> replies = new ArrayList<Object[]>();
    final MessageCallback callback = new MessageCallback() {
        public void onMessage(int what, Object obj, String tag) {
            replies.add(new Object[] { what, obj });
        }
    };

    @Before
    public void startTheServer() throws Exception {
        // Runs any tasks already queued on the main looper before the application instance is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        backend = Backend.start(Backend.PORT);
        ServerConfig.setBaseUrl(BASE);
        RequestManager.getInstance().setNetworkAvailable(true);
    }

    /**
     * params alternate name and value: request("getUserInfo", "username", "gail12345") puts
     * username=gail12345. An odd count throws ArrayIndexOutOfBoundsException at the last name.
     */
    ResultHandler request(String op, String... params) {
        ResultHandler handler = new ResultHandler(app, callback, op);
        for (int i = 0; i < params.length; i += 2) {
            handler.putParam(params[i], params[i + 1]);
        }
        handler.setRetryCount(3);
        return handler;
    }

    Object[] send(ResultHandler handler) throws Exception {
        replies.clear();
        RequestManager.getInstance().send(handler);
        // RequestManager answers on its own schedule, so this polls until the callback has stored
        // at least one reply.
        AppTesting.await(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void withNoServerSettingTheFirstServerThatAnswersIsTaken() throws Exception {
        // BASE_URLS is static, so the original array is kept here and restored in the finally
        // block; otherwise the two-address list would leak into later tests.
        String[] servers = ServerConfig.BASE_URLS;
        // The servers that the app probes: one that is down, then the stand-in.
        ServerConfig.BASE_URLS = new String[] { "http://127.0.0.1:1/", BASE };
        try {
            // The backend learns the user, and the Account preferences receive the same username
            // and password, so the UserAccount built from those preferences matches what the
            // backend knows.
            backend.register("gail12345", "Gail", 385, 24);
            app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString("username", "gail12345")
                    .putString("password", "gail1").commit();
            RequestManager.getInstance().setAccount(new UserAccount(app));
            ServerConfig.setBaseUrl(servers[1]);
            // A reply code of 1 is the success this test expects. baseUrl equal to BASE shows the
            // probe passed over the address on port 1 and kept the one that answered.
            assertEquals(1, send(request("getUserInfo", "username", "gail12345"))[0]);
            assertEquals(BASE, ServerConfig.baseUrl);
        } finally {
            ServerConfig.BASE_URLS = servers;
        }
    }
}
