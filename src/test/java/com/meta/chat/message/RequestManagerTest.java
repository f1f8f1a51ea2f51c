/*
 * Drives RequestManager and HttpTask against one of two servers. One is a ServerSocket that reads
 * a single request and answers 500; the other is the Backend server. The tests check signing, the
 * host picked for each user, replies without network or on timeout, and the cache mode set through
 * ResultHandler.setRetryCount. Replies reach the shared callback and are collected as [what, obj]
 * pairs in replies. Requests run off the main thread, so tests poll that list. Setup resets the
 * singleton's account, network flag and in-memory resultCache, and points the ":url_host"
 * preference at the socket, so each test starts with nobody logged in and nothing cached.
 */
package com.meta.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.Backend;

import com.meta.chat.app.AppTesting;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.CacheDao;
import com.meta.chat.dao.RelateDao;
import com.meta.chat.model.Relation;
import com.meta.chat.model.UserProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * How RequestManager signs a request, and what a handler gets without network, on a timeout and
 * from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    ServerSocket server;
    MsApplication app;
    /**
     * Each reply's what code and object, in arrival order. Tests clear it between steps.
     */
    final List<Object[]> replies = new ArrayList<Object[]>();
    final MessageCallback callback = new MessageCallback() {
        public void onMessage(int what, Object obj, String tag) {
            replies.add(new Object[] { what, obj });
        }
    };

    @Before
    public void pointTheAppAtALocalSocket() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        RequestManager.getInstance().setAccount(new UserAccount(app));
        RequestManager.getInstance().setNetworkAvailable(true);
        RequestManager.getInstance().resultCache.clear();
        // Port 0 picks a free loopback port, with a backlog of one. The ten-second timeout makes
        // accept throw if no request arrives, so a missing request fails the test instead of
        // hanging.
        server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        // The key with nothing before the colon holds the host used when no user is logged in. A
        // logged-in user's key is prefixed with the username, as the first test shows.
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit()
                .putString(":url_host", "http://127.0.0.1:" + server.getLocalPort() + "/").commit();
    }

    @After
    public void close() throws Exception {
        server.close();
        // One test changes the default value, so it is reset here for the tests that follow.
        ServerConfig.defaultValue = "";
    }

    /** The backend stand-in, which the app reaches through the server setting of each user. */
    Backend backend(String... users) throws Exception {
        for (String user : users) {
            // Each user's host setting is written before the backend starts, so requests made as
            // that user reach it.
            AppTesting.hosts(user);
        }
        return Backend.start(Backend.PORT);
    }

    ResultHandler profileOf(String user, int mode) {
        ResultHandler handler = new ResultHandler(app, callback, "getUserInfo");
        handler.putParam("username", user);
        // The retry count carries the cache mode. The tests use modes 1, 2, 3 and 5.
        handler.setRetryCount(mode);
        return handler;
    }

    /** The form fields of the request that reaches the socket, which answers it with an error. */
    Map<String, String> received() throws Exception {
        Socket socket = server.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        int length = 0;
        // Header lines are read up to the blank line that ends them; only Content-Length is kept.
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        // read may return fewer chars than asked, so n advances by each count until the whole body
        // is read.
        for (int n = 0; n < length; n += in.read(body, n, length - n)) {
        }
        // An error status with an empty body makes the client deliver its failure reply.
        socket.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes());
        socket.close();
        String text = new String(body);
        Map<String, String> fields = new HashMap<String, String>();
        // Values are kept as sent, without URL decoding, which is why the message is compared in
        // its encoded form.
        for (String pair : text.split("&")) {
            fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // The empty key holds everything before "&sig=", the part that is signed. For example,
        // "a=1&b=2&sig=f" yields "a=1&b=2".
        fields.put("", text.substring(0, text.lastIndexOf("&sig=")));
        return fields;
    }

    /** The listeners that save the account and its profile run after the reply is posted, on the worker thread. */
    void awaitSaved(String username) throws Exception {
        // Both the saved username and a non-empty saved name are needed, because the listeners
        // write them separately.
        AppTesting.await(() -> username.equals(RequestManager.getInstance().getUsername())
                && new UserAccount(app).getString("name", "").length() > 0);
    }

    void awaitReply() throws Exception {
        AppTesting.await(() -> !replies.isEmpty());
    }

    @Test
    public void aRequestCarriesTheOperationTheParamsAndTheSignatureOfTheUser() throws Exception {
        // The first request goes out before anyone has logged in, to the device's server.
        RequestManager.getInstance().send(new ResultHandler(app, callback, "getConfig"));
        // The first request is taken at the socket and answered with 500. A reply must still reach
        // the handler before the next step.
        received();
        awaitReply();
        replies.clear();
        // Then the server setting of the user who logged in holds.
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit()
                .putString("alice123:url_host", "http://127.0.0.1:" + server.getLocalPort() + "/")
                .putString(":url_host", "http://127.0.0.1:1/").commit();
        AppTesting.logInAs("alice123");
        ResultHandler handler = new ResultHandler(app, callback, "setMsg");
        handler.putParam("msg", "a+b");
        RequestManager.getInstance().send(handler);
        Map<String, String> fields = received();
        assertEquals("setMsg", fields.get("method"));
        // A "+" in a parameter is sent as "(x)".
        assertEquals("a(x)b", fields.get("msg"));
        assertEquals("alice123", fields.get("apikey"));
        // callid is a millisecond timestamp and must lie within a minute of now.
        assertTrue(Math.abs(Long.parseLong(fields.get("callid")) - System.currentTimeMillis()) < 60000);
        // sig is md5(signed part + md5(password)). For alice123 after logInAs, the password hashed
        // is "alice".
        assertEquals(SignedParams.md5(fields.get("") + SignedParams.md5("alice")), fields.get("sig"));
        awaitReply();
        assertEquals(0, replies.get(0)[0]);
    }

    @Test
    public void aLoginWithoutStoredAccountSignsWithTheDeviceAccount() throws Exception {
        RequestManager.getInstance().send(new ResultHandler(app, callback, "login"));
        Map<String, String> fields = received();
        String device = fields.get("apikey");
        assertTrue(device.length() >= 5);
        // With no stored account, the key comes from the first five characters of the device
        // apikey. For example, "460001234567890" gives "46000", the same password the login test
        // finds stored.
        assertEquals(SignedParams.md5(fields.get("") + SignedParams.md5(device.substring(0, 5))), fields.get("sig"));
    }

    @Test
    public void withoutNetworkTheHandlerGetsZero() throws Exception {
        // Connectivity is read through TaskManager's context, so that context's manager is the one
        // cleared.
        ConnectivityManager cm = (ConnectivityManager) TaskManager.getInstance().context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        RequestManager.getInstance().send(new ResultHandler(app, callback, "getConfig"));
        awaitReply();
        assertEquals(0, replies.get(0)[0]);
        // Without network, what is 0 and the object is an Exception whose message is "-1".
        assertEquals("-1", ((Exception) replies.get(0)[1]).getMessage());
    }

    @Test
    public void aServerThatDoesNotAnswerInTimeGivesEleven() throws Exception {
        HttpTask task = new HttpTask(new SignedParams(), new ResultHandler(app, callback, "getConfig"));
        // The socket accepts through its backlog but no one reads or answers, so after 300 ms the
        // task reports what 11.
        task.timeoutMillis = 300;
        task.execute();
        awaitReply();
        assertEquals(11, replies.get(0)[0]);
    }

    @Test
    public void resultsAreServedByTheCacheModeOfTheRequest() throws Exception {
        RequestManager manager = RequestManager.getInstance();
        SignedParams query = new SignedParams();
        query.setMethod("getUserInfo");
        query.put("username", "bob");
        // resultCache holds "one", and onResult then delivers "two". Mode 1 is answered with "one"
        // and mode 2 with "two", neither reaching the socket. Modes 3 and 5 reach the socket,
        // whose 500 gives the object "0".
        manager.resultCache.put(query.getQuery(), "{'username':'bob','name':'one'}");
        manager.onResult(query.getQuery(), "{'username':'bob','name':'two'}");
        String[] served = new String[6];
        for (int mode : new int[] { 1, 2, 3, 5 }) {
            ResultHandler handler = new ResultHandler(app, callback, "getUserInfo");
            handler.putParam("username", "bob");
            handler.setRetryCount(mode);
            replies.clear();
            manager.send(handler);
            // Only modes above 2 send a request here. Calling received for modes 1 or 2 would
            // block in accept until the timeout.
            if (mode > 2) {
                received();
            }
            awaitReply();
            served[mode] = String.valueOf(replies.get(0)[1]);
        }
        assertTrue(served[1].contains("one"));
        assertTrue(served[2].contains("two"));
        assertEquals("0", served[3]);
        assertEquals("0", served[5]);
        manager.setNetworkAvailable(false);
        ResultHandler offline = new ResultHandler(app, callback, "getUserInfo");
        offline.putParam("username", "bob");
        offline.setRetryCount(5);
        replies.clear();
        manager.send(offline);
        awaitReply();
        // Offline, mode 5 is answered with the stored "two" instead of a network reply.
        assertTrue(String.valueOf(replies.get(0)[1]).contains("two"));
    }

    @Test
    public void anotherUsersProfileUpdatesTheStoredRelation() {
        AppTesting.logInAs("alice123");
        RelateDao relations = new RelateDao(app, "alice123");
        relations.insertRelate(new Relation("bob", "alice123"));
        SignedParams params = new SignedParams();
        params.setMethod("getUserInfo");
        new UserInfoResultListener(RequestManager.getInstance(), new ResultHandler(app, callback, "getUserInfo"), params)
                .onResult("{'username':'bob','Relate':{'fav':'1','denys':'0'}}");
        assertEquals(1, relations.findRelate("bob").getAttention());
    }

    @Test
    public void aRequestReachesTheServerAndTheHandlerGetsOneAndTheBody() throws Exception {
        backend("alice123").register("alice123", "Alice", 385, 25);
        AppTesting.logInAs("alice123");
        RequestManager.getInstance().send(profileOf("alice123", 5));
        awaitReply();
        assertEquals(1, replies.get(0)[0]);
        // A reply from the backend gives what 1 with the body. The logged-in user's own profile is
        // also saved to UserAccount.
        assertEquals("alice123", new UserProfile(String.valueOf(replies.get(0)[1])).getUsername());
        assertEquals("Alice", new UserAccount(app).getProfile().getName());
    }

    @Test
    public void aLoginSavesTheAccountThatTheNextStartLogsInWith() throws Exception {
        // Hosts are written for no user, for the device id and for carol12345, since the login
        // runs under each of them in turn.
        Backend backend = backend("", "460001234567890", "carol12345");
        // The device's subscriber id, as ManageActivity sets a new one.
        ServerConfig.defaultValue = "460001234567890";
        backend.register("460001234567890", "Bob", 384, 30);
        RequestManager.getInstance().send(new ResultHandler(app, callback, "login"));
        awaitReply();
        assertEquals(1, replies.get(0)[0]);
        awaitSaved("460001234567890");
        UserAccount stored = new UserAccount(app);
        assertEquals("460001234567890", stored.getUsername());
        // The stored password is the first five characters of the device id.
        assertEquals("46000", stored.getPassword());
        assertEquals("460001234567890", RequestManager.getInstance().getUsername());

        backend.register("carol12345", "Carol", 385, 22);
        // getAcc with another account's name and password switches the stored account to it.
        ResultHandler handler = new ResultHandler(app, callback, "getAcc");
        handler.putParam("acc", "carol12345");
        handler.putParam("password", "carol");
        replies.clear();
        RequestManager.getInstance().send(handler);
        awaitReply();
        assertEquals(1, replies.get(0)[0]);
        awaitSaved("carol12345");
        assertEquals("carol12345", new UserAccount(app).getUsername());
        assertEquals("Carol", new UserAccount(app).getProfile().getName());
    }

    @Test
    public void resultsAreKeptByTheCacheModeOfTheRequest() throws Exception {
        Backend backend = backend("alice123");
        backend.register("alice123", "Alice", 385, 25);
        for (String user : new String[] { "bob", "carol", "dave" }) {
            backend.register(user, user, 384, 30);
        }
        AppTesting.logInAs("alice123");
        RequestManager manager = RequestManager.getInstance();
        CacheDao store = new CacheDao(app, "alice123");
        String[] users = { "", "bob", "", "carol", "", "dave" };
        String[] queries = new String[6];
        // Each mode is used for a different user. Mode 5 ends up in the per-account CacheDao
        // table, mode 1 only in the in-memory resultCache, and mode 3 in neither.
        for (int mode : new int[] { 3, 1, 5 }) {
            SignedParams params = new SignedParams();
            params.setMethod("getUserInfo");
            params.put("username", users[mode]);
            queries[mode] = params.getQuery();
            manager.send(profileOf(users[mode], mode));
        }
        // The last request is awaited before the checks, which then read each store.
        AppTesting.await(() -> store.findCache(queries[5]) != null);
        assertTrue(store.findCache(queries[5]).getText().contains("dave"));
        AppTesting.await(() -> manager.resultCache.get(queries[1]) != null);
        assertTrue(manager.resultCache.get(queries[1]).contains("bob"));
        assertEquals(null, store.findCache(queries[1]));
        assertEquals(null, store.findCache(queries[3]));
        assertEquals(null, manager.resultCache.get(queries[3]));
    }
}
