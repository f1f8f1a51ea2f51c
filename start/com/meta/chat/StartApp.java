/*
 * Boots the app against a reachable backend and follows it screen by screen until a screen starts
 * nothing new. start() turns each Intent into a built activity, advances the main looper in small
 * steps while polling the app's started-activity queue, and lets the next Intent found drive the
 * next round. Taps from -Dtap are spent one at a time, only while a screen has started nothing;
 * tap and shows search the current screen's live views, and print and texts report the last one.
 */
package com.meta.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Backend;

import com.meta.chat.app.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The app's start on this machine, with Robolectric as its host: boots the application and the
 * launcher activity from the manifest, points the app's servers at this machine, runs the main
 * looper past the splash's delays (the backend stand-in of stubs/backend is found on the port or
 * started in this JVM), follows the screens that the app opens, then prints the screen
 * it ends on with its visible texts and writes it to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class })
public class StartApp {
    static final String HOST = System.getProperty("host", "127.0.0.1");
    // Integer.getInteger falls back to Backend.PORT when -Dport is unset or not a number.
    static final int PORT = Integer.getInteger("port", Backend.PORT);

    @Test
    public void start() throws Exception {
        // Runs first so the backend answers before the app is booted.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // The server settings of a device with no user yet, as ManageActivity stores and sets them.
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit()
                .putString(":url_host", "http://" + HOST + ":" + PORT + "/")
                .putString(":ice_host", HOST).commit();
        // ServerConfig gets the same address directly: the base URL with scheme, port and trailing
        // slash, and the host alone.
        ServerConfig.setBaseUrl("http://" + HOST + ":" + PORT + "/");
        ServerConfig.host = HOST;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Any intent without an explicit component, the first one included, starts this launcher
        // activity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        Activity screen = null;
        List<String> taps = new ArrayList<String>(Arrays.asList(System.getProperty("tap", "").split(",")));
        // An unset -Dtap splits into one empty entry, dropped here; -Dtap=login,Next gives [login,
        // Next].
        taps.remove("");
        while (intent != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : launcher.activityInfo.name;
            System.out.println("start: " + name);
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof RegistActivity) {
                // A new device registers with the age that the registration offers.
                ((RegistActivity) screen).picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            intent = null;
            do {
                // Each step moves the paused main looper 100 ms, up to 10 s in all, and sleeps 20
                // ms of real time so work off the looper, such as network replies, can arrive.
                for (int i = 0; i < 100 && intent == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                    // Pops the oldest started intent, so activities started together come out one
                    // per round.
                    intent = shadowOf(app).getNextStartedActivity();
                }
            } while (intent == null && !taps.isEmpty() && tap(screen, taps.remove(0)));
        }
        // The last screen built is printed even if it is finishing.
        print(screen);
    }

    /** Finds the server answering test_ok on the port, or starts the backend stand-in in this JVM. */
    static void server() throws Exception {
        try (InputStream in = new URL("http://" + HOST + ":" + PORT + "/test.aspx").openStream()) {
            if (new String(in.readAllBytes(), "UTF-8").equals("test_ok")) {
                System.out.println("server: running at " + HOST + ":" + PORT);
                return;
            }
        } catch (IOException e) {
            // nothing answers: start it here
        }
        Backend backend = Backend.start(PORT);
        // Two users of the stand-in, so that the new device's wall has people to show.
        backend.register("13800000001", "小红", 385, 24);
        backend.register("13800000002", "小丽", 385, 26);
        System.out.println("server: started at " + HOST + ":" + PORT);
    }

    /** Lets Android's own TabHost put the tabs in their bar, where Robolectric's shadow puts them on the host. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    // An empty shadow likewise leaves TabSpec to Android's own code.
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /**
     * Taps what the start was told to (-Dtap=what,...), once the screen has settled: the view of
     * that id name or with that text, through its nearest clickable view or its row of a list.
     */
    static boolean tap(Activity screen, String what) {
        System.out.println("tap: " + what);
        View root = screen.getWindow().getDecorView();
        // 0 means the app has no id of that name, and the shown text is searched instead.
        int id = screen.getResources().getIdentifier(what, "id", screen.getPackageName());
        // From the found view toward the root, a view whose parent is an AdapterView gets an item
        // click at its position, else the first clickable view is clicked; so a plain TextView in
        // a list row selects the row. Nothing found, or nothing clickable up to the root, gives
        // false.
        for (View v = id != 0 ? root.findViewById(id) : shows(root, what); v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return true;
            } else if (v.isClickable()) {
                v.performClick();
                return true;
            }
        }
        return false;
    }

    // Depth-first in child order; the first shown TextView whose whole text equals text exactly
    // wins.
    static View shows(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shows(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        texts(root);
        // createBitmap rejects a zero size, so a decor view never laid out still gives a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode on the class makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    static void texts(View view) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Non-empty texts print in depth-first order, all at one indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
