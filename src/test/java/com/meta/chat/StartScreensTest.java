package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The way into the app against the backend stand-in: a new device registers from the splash, a
 * later start logs in from the stored account, and the login screen switches to another account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    MsApplication app = MsApplication.getInstance();

    /**
     * The backend stand-in with the users, every user's and the new device's server settings, once
     * the application has its service, as when the splash has been shown.
     */
    static Backend backend(String... users) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MsApplication app = MsApplication.getInstance();
        Backend backend = Backend.start(Backend.PORT);
        android.content.SharedPreferences.Editor prefs = app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit();
        prefs.putString(":url_host", "http://127.0.0.1:" + Backend.PORT + "/").putString(":ice_host", "127.0.0.1");
        for (String user : users) {
            backend.register(user, user.toUpperCase(), 384, 25);
            prefs.putString(user + ":url_host", "http://127.0.0.1:" + Backend.PORT + "/").putString(user + ":ice_host", "127.0.0.1");
        }
        prefs.commit();
        ServerConfig.setBaseUrl("http://127.0.0.1:" + Backend.PORT + "/");
        ServerConfig.host = "127.0.0.1";
        return backend;
    }

    /** Stores the user's account as a login does. */
    static void signIn(String user) {
        UserAccount account = new UserAccount(MsApplication.getInstance());
        account.setUsername(user);
        RequestManager.getInstance().setAccount(account);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the app starts, waiting out the screens' delays. */
    static Intent next() throws Exception {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            started = shadowOf(MsApplication.getInstance()).getNextStartedActivity();
        }
        return started;
    }

    /** The reply of an op sent as the stored user. */
    static Object[] reply(String op, Object... params) throws Exception {
        final Object[] reply = new Object[2];
        ResultHandler handler = new ResultHandler(MsApplication.getInstance(), new MessageCallback() {
            public void onMessage(int what, Object obj, String tag) {
                reply[0] = what;
                reply[1] = obj;
            }
        }, op);
        for (int i = 0; i < params.length; i += 2) {
            handler.putParam((String) params[i], String.valueOf(params[i + 1]));
        }
        RequestManager.getInstance().send(handler);
        await(() -> reply[0] != null);
        return reply;
    }

    @After
    public void forgetTheDevice() {
        ServerConfig.defaultValue = "";
        app.getService().disconnect();
    }

    @Test
    public void aNewDeviceRegistersWithThePickedAgeAndALaterStartGoesStraightToTheMainScreen() throws Exception {
        backend();
        ServerConfig.defaultValue = "460007000000001";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent regist = next();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());

        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class, regist).setup().get();
        ListView ages = screen.picker.getListView();
        ages.performItemClick(null, 6, 6);
        screen.picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        UserAccount account = new UserAccount(app);
        assertEquals("460007000000001", account.getUsername());
        assertEquals(20, account.getInt("age", 0));
        UserProfile profile = new UserProfile(String.valueOf(reply("getUserInfo")[1]));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 20,
                Integer.parseInt(profile.getString("birthday").substring(0, 4)));

        // The next start logs in with the stored account and opens the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aLoginChecksThePasswordAndSwitchesToTheAccount() throws Exception {
        backend("carol12345");
        signIn("dave12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameInput.setText("carol12345");
        login.passwordInput.setText("car");
        login.loginButton.performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, login.progressDialog);

        login.passwordInput.setText("wrong");
        login.loginButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast().equals("用户名或密码错误!"));
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.forget), ((TextView) login.findViewById(R.id.forget)).getText().toString());

        login.passwordInput.setText("carol");
        login.loginButton.performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Wall", main.getStringExtra("tag"));
        // The account is stored beside the reply, on the request's thread.
        await(() -> "carol12345".equals(new UserAccount(app).getUsername()));
        assertEquals("carol12345", new UserAccount(app).getUsername());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.meta.chat.action.uid_changed".equals(i.getAction())));
    }
}
