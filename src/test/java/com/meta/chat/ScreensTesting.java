package com.meta.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import com.meta.chat.app.AppTesting;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.app.ServerConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the shop, payment, meet and settings screens' tests share: the backend and chat server
 * stand-ins in this JVM and a user, new to the server in each test, who logged in as the splash
 * screen does and whose session runs.
 */
abstract class ScreensTesting extends AppTesting {
    Backend backend;
    MsApplication app;
    MsService service;
    String me;

    @Before
    public void logIn() throws Exception {
        backend = Backend.start(Backend.PORT);
        // The nanoTime suffix makes the user new to the server in each test.
        me = "carol" + System.nanoTime();
        // The arguments follow the same order as user(name, sex, age).
        backend.register(me, "Carol", 384, 28);
        idle();
        app = MsApplication.getInstance();
        startSession();
    }

    /** Logs me in as the splash screen does, once the app has bound its service, and awaits my chat session. */
    void startSession() throws Exception {
        // Order matters here: the URL and host are set before any request, the login request comes
        // before initUser, and the method returns only once the service reports connected.
        hosts(me);
        ServerConfig.setBaseUrl(URL);
        // Overwrites whatever an earlier test left in these static fields, such as the server
        // settings test's choice.
        ServerConfig.host = "127.0.0.1";
        logInAs(me);
        request("login");
        service = app.getService();
        service.initUser(me);
        await(() -> connected(service));
    }

    /** A new user of the server, whom the app may log in as. */
    String user(String name, int sex, int age) {
        // The lowercased name plus nanoTime, e.g. Dan becomes dan followed by digits, so each call
        // makes a new user.
        String user = name.toLowerCase() + System.nanoTime();
        backend.register(user, name, sex, age);
        hosts(user);
        return user;
    }

    /** Lets the screens' requests still on their way land in this test, not in the next one's screens. */
    @After
    public void logOut() throws Exception {
        settle();
        // service stays null if logIn failed before startSession.
        if (service != null) {
            service.disconnect();
        }
    }

    /** A request of the test's own, sent as the app sends its requests; returns the reply. */
    Object request(String tag, Object... keysAndValues) throws Exception {
        return send(tag, null, keysAndValues);
    }

    /** A request of another user, sent for her as the app does for the user who logged in; returns the reply. */
    Object as(String user, String tag, byte[] upload, Object... keysAndValues) throws Exception {
        logInAs(user);
        try {
            return send(tag, upload, keysAndValues);
        } finally {
            // Restored in finally so that a throwing request doesn't leave later requests going
            // out as the other user.
            logInAs(me);
        }
    }

    /** What the server stand-in holds in a field of its own (clicks, feedback, its data...). */
    Object held(String field) throws Exception {
        Field f = backend.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(backend);
    }

    /** Builds the screen an intent of the app names, as Android would, and lets it load. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through its creation lifecycle until it is visible, and idle
        // then runs what it posted while loading.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** The next screen the app starts, once it has. */
    Intent started() throws Exception {
        // Waits until an intent is queued, then pops it, so each call consumes exactly one started
        // screen.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps a view of the screen, its title bar's too. */
    static void click(Activity activity, int id) {
        // Searching from the decor view finds views outside the content view too.
        activity.getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text only, with no idle; the click that usually follows does the idling.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Awaits the next toast and returns its text. */
    static String toast() throws Exception {
        await(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset so the next call waits for a new toast instead of returning this one again.
        ShadowToast.reset();
        return text;
    }

    /** The message of the dialog that is open, once one is. */
    static String dialogMessage() throws Exception {
        // Waits for a showing AlertDialog, since the latest dialog may be another kind or already
        // dismissed.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** Taps a button of the dialog that is open. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // idle lets the button's handler take effect before the test checks anything.
        idle();
    }

    /**
     * The positive button, for press.
     */
    static final int CONFIRM = DialogInterface.BUTTON_POSITIVE;
}
