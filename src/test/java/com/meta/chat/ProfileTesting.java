/*
 * Sets up profile-screen tests with two fresh users: "me", whose chat session runs, and "ta", who
 * only exists on the server. It adds helpers that drive list dialogs, spinners and edit screens.
 * logIn replaces the parent's setup rather than extending it and ends in the parent's
 * startSession, so every helper that sends requests depends on it having run. Requests go as me by
 * default, and asTa switches to ta for one call through the parent's as. openEdit keeps the opened
 * profile in the profile field so a test can check it after the edit screen returns.
 */
package com.meta.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import com.meta.chat.app.MsApplication;
import com.meta.chat.model.UserProfile;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the profile screens' tests share: the backend and chat server stand-ins in this JVM, a user
 * "me" who logged in as the splash screen does (with her chat session) and another user "ta", both
 * new to the server in each test.
 */
abstract class ProfileTesting extends ScreensTesting {
    String ta;
    MyProfileActivity profile;

    /**
     * Overrides ScreensTesting.logIn without calling it, so the parent's own user is never
     * registered here; the steps below repeat its backend start and session start for two users
     * instead.
     */
    @Before
    @Override
    public void logIn() throws Exception {
        backend = Backend.start(Backend.PORT);
        // One nanoTime value suffixes both names, so the pair is new in each test and the two
        // names differ only in their prefix.
        long n = System.nanoTime();
        me = "alice" + n;
        ta = "bobby" + n;
        backend.register(me, "Alice", 385, 25);
        backend.register(ta, "Bob", 384, 30);
        idle();
        app = MsApplication.getInstance();
        // hosts runs with "" and with ta here, and startSession then runs it with me, so all three
        // calls come before the first request.
        hosts("");
        hosts(ta);
        startSession();
    }

    /** Buys a good of the shop (1 the chat card, 3 VIP) and has the test itself pay it. */
    void paid(int good, int price) throws Exception {
        String page = String.valueOf(request("recharge", "type", 5, "amt", price, "bank", "alipay", "gid", good));
        assertTrue(backend.payOrder(page.substring(page.indexOf("no=") + 3)));
        // After the payment, getUserInfo is sent again for me; its reply is not used.
        request("getUserInfo", "username", me);
    }

    /** A user's profile as the server gives it to me. */
    UserProfile profileOf(String user) throws Exception {
        return new UserProfile(String.valueOf(request("getUserInfo", "username", user)));
    }

    /** Requests of the other user, sent for her as the app does for the user who logged in. */
    Object asTa(String tag, byte[] upload, Object... keysAndValues) throws Exception {
        return as(ta, tag, upload, keysAndValues);
    }

    /** A picture as a camera or the gallery gives it. */
    static byte[] picture(int color) {
        return picture(color, 40);
    }

    static byte[] picture(int color, int side) {
        // A square ARGB_8888 bitmap filled with one color, 40 x 40 through the one-argument
        // overload, encoded as PNG bytes.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** My profile, once it has loaded. */
    MyProfileActivity openMine() throws Exception {
        final MyProfileActivity activity = open(MyProfileActivity.class, new Intent(app, MyProfileActivity.class));
        // The screen loads its user asynchronously; await returns once currentUser is set, so
        // callers can read the loaded fields.
        await(() -> activity.currentUser != null);
        return activity;
    }

    /** Opens my profile, then the edit screen that one of its pens opens (mine, or the partner part's). */
    <T extends Activity> T openEdit(Class<T> screen, int pen) throws Exception {
        profile = openMine();
        click(profile, pen);
        // This calls this class's started, which doesn't wait, so it relies on the click's idle
        // having let the pen start its screen.
        return open(screen, started());
    }

    /** The next screen the app started. */
    @Override
    Intent started() {
        // Unlike the parent's started, this doesn't wait and returns null when no screen has
        // started; each call still pops the intent it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item of the list dialog that is open, as a tap on it does. */
    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Items are matched by toString equality in list order, so the first equal item wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // Clicks position i, passing i as the id too and no row view; idle then lets the
                // listener's work run before returning.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no item matches; the message names the missing item.
        throw new AssertionError(item + " is not in the dialog");
    }

    /** Chooses an item of a spinner of the app, through the list dialog that it opens. */
    static void choose(Activity activity, int spinner, String item) {
        click(activity, spinner);
        pick(item);
    }

    static String selected(Activity activity, int spinner) {
        // String.valueOf turns a spinner with no selection into "null" rather than throwing.
        return String.valueOf(((Spinner) activity.findViewById(spinner)).getSelectedItem());
    }
}
