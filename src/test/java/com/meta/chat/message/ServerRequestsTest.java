package com.meta.chat.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.Extras;
import com.meta.chat.model.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's requests, through RequestManager, against the backend stand-in: the signature and the
 * answers that send the app on (registration, wrong password), and uploaded pictures served back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    static final String BASE = "http://127.0.0.1:" + Backend.PORT + "/";
    MsApplication app;
    Backend backend;
    final List<Object[]> replies = new ArrayList<Object[]>();
    final MessageCallback callback = new MessageCallback() {
        public void onMessage(int what, Object obj, String tag) {
            replies.add(new Object[] { what, obj });
        }
    };

    @Before
    public void startTheServer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        backend = Backend.start(Backend.PORT);
        ServerConfig.setBaseUrl(BASE);
        RequestManager.getInstance().setNetworkAvailable(true);
    }

    @After
    public void forgetTheDevice() {
        ServerConfig.defaultValue = "";
    }

    /** The account as the app stores it, with the server setting under its name. */
    void account(String user, String password) {
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString("username", user)
                .putString("password", password).putString(user + ":url_host", BASE).commit();
        RequestManager.getInstance().setAccount(new UserAccount(app));
    }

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
        for (int i = 0; i < 250 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.get(0);
    }

    @Test
    public void aRequestSignedWithAnotherPasswordIsRefused() throws Exception {
        backend.register("dora12345", "Dora", 385, 24);
        account("dora12345", "dora1");
        assertEquals(1, send(request("getUserInfo", "username", "dora12345"))[0]);
        account("dora12345", "dora2");
        assertEquals(0, send(request("getUserInfo", "username", "dora12345"))[0]);
    }

    @Test
    public void aDeviceNotRegisteredIsSentToRegistration() throws Exception {
        account("", "");
        ServerConfig.defaultValue = "460009876543210";
        assertEquals(-3, send(request("login"))[0]);
    }

    @Test
    public void anAccountNameLogsInWithItsPasswordOnly() throws Exception {
        backend.register("erin12345", "Erin", 385, 26);
        account("erin12345", "erin1");
        assertEquals(1, send(request("setAcc", "acc", "erin", "password", "secret7"))[0]);
        account("", "");
        assertEquals(9, send(request("getAcc", "acc", "erin", "password", "erin1"))[0]);
        assertEquals(-3, send(request("getAcc", "acc", "nobody", "password", "secret7"))[0]);
        Object[] reply = send(request("getAcc", "acc", "erin", "password", "secret7"));
        assertEquals(1, reply[0]);
        assertEquals("erin12345", new UserProfile(String.valueOf(reply[1])).getUsername());
        assertTrue(new UserProfile(String.valueOf(reply[1])).isProstateFlag2());
    }

    @Test
    public void anUploadedAvatarAndPhotoAreServedByImgAshx() throws Exception {
        backend.register("fred12345", "Fred", 384, 30);
        account("fred12345", "fred1");
        byte[] avatar = { (byte) 0xff, (byte) 0xd8, 1, 2, 3 }, photo = { (byte) 0xff, (byte) 0xd8, 4, 5 };
        ResultHandler upload = request("upload", "type", "11");
        upload.setStream(new ByteArrayInputStream(avatar));
        assertEquals("Ufred12345", send(upload)[1]);
        upload = request("upload", "type", "13");
        upload.setStream(new ByteArrayInputStream(photo));
        String key = String.valueOf(send(upload)[1]);

        UserProfile profile = new UserProfile(String.valueOf(send(request("getUserInfo", "username", "fred12345"))[1]));
        assertTrue(profile.isProstateFlag8());
        assertEquals(key, ((Extras) profile.getAlumList().get(0)).getString("item"));
        try (InputStream in = new URL(UserProfile.buildUserUrl("fred12345")).openStream()) {
            assertArrayEquals(avatar, in.readAllBytes());
        }
        try (InputStream in = new URL(UserProfile.buildPhotoUrl(key)).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void withNoServerSettingTheFirstServerThatAnswersIsTaken() throws Exception {
        String[] servers = ServerConfig.BASE_URLS;
        // The servers that the app probes: one that is down, then the stand-in.
        ServerConfig.BASE_URLS = new String[] { "http://127.0.0.1:1/", BASE };
        try {
            backend.register("gail12345", "Gail", 385, 24);
            app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString("username", "gail12345")
                    .putString("password", "gail1").commit();
            RequestManager.getInstance().setAccount(new UserAccount(app));
            ServerConfig.setBaseUrl(servers[1]);
            assertEquals(1, send(request("getUserInfo", "username", "gail12345"))[0]);
            assertEquals(BASE, ServerConfig.baseUrl);
        } finally {
            ServerConfig.BASE_URLS = servers;
        }
    }
}
