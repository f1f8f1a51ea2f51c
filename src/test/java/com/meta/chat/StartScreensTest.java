package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;
import com.meta.chat.model.UserProfile;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The way into the app against the backend stand-in: a new device registers from the splash, a
 * later start logs in from the stored account, and the login screen switches to another account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends ScreensTesting {

    /** The next screen the app starts, waiting out the splash's delays. */
    Intent next() throws Exception {
        Intent started = null;
        // Up to 100 rounds of 100 ms of looper time, about ten seconds of the splash's delays,
        // while the 10 ms sleep gives background threads real time; returns null if nothing has
        // started by then.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @After
    public void forgetTheDevice() {
        // Resets the static device id so the next test doesn't start with this one's.
        ServerConfig.defaultValue = "";
    }

    @Test
    public void aNewDeviceRegistersWithThePickedAgeAndALaterStartGoesStraightToTheMainScreen() throws Exception {
        // A device that no one has used yet, with its subscriber id, pointed at the server.
        String device = "460" + System.nanoTime();
        ServerConfig.defaultValue = device;
        // Clears the stored account and hands a fresh one to the request manager, so the splash
        // finds no user.
        new UserAccount(app).clear();
        RequestManager.getInstance().setAccount(new UserAccount(app));
        hosts("");
        // hosts runs with "" and then with the device id before the splash opens.
        hosts(device);
        open(SplashActivity.class);
        Intent regist = next();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());

        RegistActivity screen = open(RegistActivity.class, regist);
        ListView ages = screen.picker.getListView();
        // Clicks list position 6, which the asserts below tie to age 20.
        ages.performItemClick(null, 6, 6);
        screen.picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        UserAccount account = new UserAccount(app);
        assertEquals(device, account.getUsername());
        assertEquals(20, account.getInt("age", 0));
        UserProfile profile = new UserProfile(String.valueOf(request("getUserInfo")));
        // The birthday's first four characters are its year, which must be this year minus the 20
        // years picked.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 20,
                Integer.parseInt(profile.getString("birthday").substring(0, 4)));

        // The next start logs in with the stored account and opens the main screen.
        open(SplashActivity.class);
        // The account stored by the registration lets the splash skip registration.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aRegistrationThatFailsSaysSoAndOffersTheAgesAgain() throws Exception {
        ServerConfig.defaultValue = "460" + System.nanoTime();
        new UserAccount(app).clear();
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString(":url_host", "http://127.0.0.1:1/")
                .commit();
        RegistActivity screen = open(RegistActivity.class);
        // The latest dialog is the age picker, so this presses its positive button.
        press(CONFIRM);
        assertEquals("服务错误!", toast());
        // After the failure, the picker stays up to offer the ages again and the screen stays
        // open.
        assertTrue(screen.picker.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aLoginChecksThePasswordAndSwitchesToTheAccount() throws Exception {
        String other = user("Dan", 384, 25);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.username, other);
        type(login, R.id.password, "dan");
        click(login, R.id.login);
        assertEquals("密码错误", toast());
        // This refusal came without a progress dialog, which stays null.
        assertEquals(null, login.progressDialog);

        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        assertEquals("用户名或密码错误!", toast());
        // A password the server refuses leaves the forget link showing its usual text.
        assertEquals(login.getString(R.string.forget), ((TextView) login.findViewById(R.id.forget)).getText().toString());

        type(login, R.id.password, other.substring(0, 5));
        click(login, R.id.login);
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with its tag extra set to Wall.
        assertEquals("Wall", main.getStringExtra("tag"));
        // The account is stored beside the reply, on the request's thread.
        await(() -> other.equals(new UserAccount(app).getUsername()));
        assertEquals(other, new UserAccount(app).getUsername());
        // The account switch is also broadcast as a uid change.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.meta.chat.action.uid_changed".equals(i.getAction())));
    }
}
