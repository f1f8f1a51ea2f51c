package com.meta.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the profile screens' tests share: the backend and chat server stand-ins in this JVM, a user
 * "me" who logged in as the splash screen does (with her chat session) and another user "ta", both
 * new to the server in each test.
 */
abstract class ProfileTesting {
    static final String URL = "http://127.0.0.1:" + Backend.PORT + "/";
    Backend backend;
    MsApplication app;
    MsService service;
    String me, ta;

    @Before
    public void logIn() throws Exception {
        backend = Backend.start(Backend.PORT);
        long n = System.nanoTime();
        me = "alice" + n;
        ta = "bobby" + n;
        backend.register(me, "Alice", 385, 25);
        backend.register(ta, "Bob", 384, 30);
        idle();
        app = MsApplication.getInstance();
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit()
                .putString(":url_host", URL).putString(me + ":url_host", URL)
                .putString(me + ":ice_host", "127.0.0.1").commit();
        ServerConfig.setBaseUrl(URL);
        ServerConfig.host = "127.0.0.1";
        logInAs(me);
        request("login");
        service = app.getService();
        service.initUser(me);
        java.lang.reflect.Field connecting = MsService.class.getDeclaredField("connecting");
        connecting.setAccessible(true);
        await(() -> !connecting.getBoolean(service));
    }

    @After
    public void logOut() {
        service.disconnect();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** A request of the test's own, sent as the app sends its requests; returns the reply. */
    Object request(String tag, Object... keysAndValues) throws Exception {
        return send(tag, null, keysAndValues);
    }

    Object send(String tag, byte[] upload, Object... keysAndValues) throws Exception {
        final Object[] reply = new Object[1];
        ResultHandler handler = new ResultHandler(app, new MessageCallback() {
            public void onMessage(int what, Object obj, String tag) {
                reply[0] = obj;
            }
        }, tag);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            handler.putParam((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        if (upload != null) {
            handler.setStream(new ByteArrayInputStream(upload));
        }
        handler.setRetryCount(3);
        RequestManager.getInstance().send(handler);
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** Buys a good of the shop (1 the chat card, 3 VIP) and has the test itself pay it. */
    void paid(int good, int price) throws Exception {
        String page = String.valueOf(request("recharge", "type", 5, "amt", price, "bank", "alipay", "gid", good));
        assertTrue(backend.payOrder(page.substring(page.indexOf("no=") + 3)));
        request("getUserInfo", "username", me);
    }

    /** A user's profile as the server gives it to me. */
    UserProfile profileOf(String user) throws Exception {
        return new UserProfile(String.valueOf(request("getUserInfo", "username", user)));
    }

    /** Requests of the other user, sent for her as the app does for the user who logged in. */
    Object asTa(String tag, byte[] upload, Object... keysAndValues) throws Exception {
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString(ta + ":url_host", URL).commit();
        logInAs(ta);
        try {
            return send(tag, upload, keysAndValues);
        } finally {
            logInAs(me);
        }
    }

    void logInAs(String user) {
        UserAccount account = new UserAccount(app);
        account.setUsername(user);
        RequestManager.getInstance().setAccount(account);
    }

    /** A picture as a camera or the gallery gives it. */
    static byte[] picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Builds the screen an intent of the app names, as Android would, and lets it load. */
    <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the app started. */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item of the list dialog that is open, as a tap on it does. */
    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not in the dialog");
    }

    /** Chooses an item of a spinner of the app, through the list dialog that it opens. */
    static void choose(Activity activity, int spinner, String item) {
        click(activity, spinner);
        pick(item);
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String selected(Activity activity, int spinner) {
        return String.valueOf(((Spinner) activity.findViewById(spinner)).getSelectedItem());
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
