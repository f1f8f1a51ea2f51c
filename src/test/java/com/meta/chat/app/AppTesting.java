/*
 * Shared helpers for the tests that run the app against the local backend and chat server. Work
 * posted to the main looper runs only when a test calls idle, so await alternates short sleeps
 * with idling, and settle waits for the request workers as well. hosts and logInAs have to be
 * called before a session or request is started: they store the servers and the account that the
 * app reads. send, peer and find let tests make their own requests, act as other chat users, and
 * locate views.
 */
package com.meta.chat.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import Ice.LocalException;

import LanmeRa.Callback_ChatSession_Send;

import backend.Backend;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.IceSession;
import com.meta.chat.ice.SessionListener;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.message.TaskManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the tests that run the app against the backend and chat server stand-ins share: the main
 * looper, waits, the user's stored account and session, and other users' sessions on the chat server.
 */
public class AppTesting {
    /**
     * The base address of the backend on this machine at Backend.PORT. The trailing slash is part
     * of it, since it is stored as the user's server address.
     */
    public static final String URL = "http://127.0.0.1:" + Backend.PORT + "/";

    public static void idle() {
        // Runs everything posted to the main looper so far, which includes request replies and UI
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so one that already holds returns at once.
        // After 250 rounds of 20 ms the method returns without failing, and callers assert
        // afterwards.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Lets the requests still on their way land, and their replies be handled, in the test that sent
     * them. It gives up after three rounds: a worker that an earlier test left may never end (under
     * Robolectric, a SharedPreferences commit made on a worker as a test ends can wait forever).
     */
    public static void settle() throws Exception {
        // Quiet means that no worker of the task executor is running. The cast is needed to read
        // getActiveCount.
        Callable<Boolean> quiet = () -> ((ThreadPoolExecutor) TaskManager.getInstance().getExecutor()).getActiveCount() == 0;
        for (int round = 0; round < 3; round++) {
            await(quiet);
            // Replies posted before the last request ended are handled here.
            idle();
            // The executor is checked again after the idle, since handling a reply can start a new
            // request.
            if (quiet.call()) {
                return;
            }
        }
    }

    /** Whether the service is done opening the user's chat session. */
    public static boolean connected(MsService service) {
        // The service clears connecting once its session attempt has ended.
        return !service.connecting;
    }

    /** Stores the stand-ins on this machine as the user's servers, as the server settings screen does. */
    public static void hosts(String user) {
        MsApplication app = MsApplication.getInstance();
        // Both keys begin with the user's name, so each user gets their own servers in the shared
        // ".Account" file.
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit()
                .putString(user + ":url_host", URL).putString(user + ":ice_host", "127.0.0.1").commit();
    }

    /** Has the app's requests sent as the user's. */
    public static void logInAs(String user) {
        UserAccount account = new UserAccount(MsApplication.getInstance());
        account.setUsername(user);
        // Requests from here on are sent as this user.
        RequestManager.getInstance().setAccount(account);
    }

    /** A request of the test's own, with a file to upload or none, sent as the app sends its requests; returns the reply. */
    public static Object send(String tag, byte[] upload, Object... keysAndValues) throws Exception {
        // A one-element array, because the callback has to write a value that the wait below can
        // read.
        final Object[] reply = new Object[1];
        ResultHandler handler = new ResultHandler(MsApplication.getInstance(), new MessageCallback() {
            public void onMessage(int what, Object obj, String tag) {
                reply[0] = obj;
            }
        }, tag);
        // Keys sit at even indexes and values at odd ones. An odd number of arguments throws,
        // since the last key has no value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            handler.putParam((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        if (upload != null) {
            handler.setStream(new ByteArrayInputStream(upload));
        }
        // Retries the request up to three times.
        handler.setRetryCount(3);
        RequestManager.getInstance().send(handler);
        // Returns null if no reply with a value arrives within the 5 s of await.
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** Another user's session on the chat server, which records what it receives. */
    public static IceSession peer(String user, final List<String> received) throws Exception {
        // Callbacks are posted to the main looper, so received messages show up in the list only
        // after idle or await.
        IceSession session = new IceSession(new Handler(Looper.getMainLooper()), user);
        session.addListener(new SessionListener() {
            public void onError() {
            }

            public void onReceive(String message) {
                received.add(message);
            }

            public void onClose() {
            }
        }, false);
        return session;
    }

    /**
     * A send callback that drops both the response and the exception, for tests that check
     * delivery at the receiving end.
     */
    public static final Callback_ChatSession_Send IGNORED = new Callback_ChatSession_Send() {
        public void response() {
        }

        public void exception(LocalException ex) {
        }
    };

    /** The first view of the type in the tree, depth first. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop stops at once for a plain view, which has no children. The depth-first order
        // returns the earliest match under the first child that has one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
