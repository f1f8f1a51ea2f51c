/*
 * Robolectric tests of how MsService keeps the user's chat session with the local ChatServer,
 * whose sessionsOf lists a user's open sessions. alarm fires the service's scheduled alarm by
 * handing its saved intent to onStartCommand. bobReaches proves a session works by a message from
 * bob that the service's listener must hear. Tests that change the server's timeout or stop it
 * restore it in finally blocks, so later tests meet a server with a timeout of 60 and running.
 */
package com.meta.chat;

import static com.meta.chat.ChatActivityTest.logIn;
import static com.meta.chat.app.AppTesting.await;
import static com.meta.chat.app.AppTesting.connected;
import static com.meta.chat.app.AppTesting.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import backend.Backend;

import chatserver.ChatServer;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.ice.IceSession;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.model.ChatRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The user's chat session as the app keeps it: pinged by its alarm, opened again when dropped, ended on a switch. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    /** What Android does when the service's repeating alarm goes off: starts the service with its intent. */
    static void alarm(MsService service) {
        AlarmManager alarms = (AlarmManager) MsApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm gives the soonest alarm; the saved intent of its PendingIntent is
        // what the system would deliver.
        Intent intent = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        service.onStartCommand(intent, 0, 1);
    }

    /** A message from bob, sent through the chat server, reaches the user's session. */
    static void bobReaches(MsService service, String user, String text) throws Exception {
        final List<ChatRecord> heard = new ArrayList<ChatRecord>();
        service.addListener(new MessageListener() {
            public void onMessage(ChatRecord record) {
                // Every record the service passes on is kept; the test waits for exactly one.
                heard.add(record);
            }
        });
        IceSession bob = peer("bob", new ArrayList<String>());
        bob.sendMessage(user, text, null);
        await(() -> heard.size() == 1);
        assertEquals(text, heard.get(0).getMsg());
        bob.destroy();
    }

    @Test
    public void theAlarmKeepsTheSessionAndOneDroppedForIdlenessIsOpenedAgain() throws Exception {
        ChatServer server = Backend.start(Backend.PORT).chatServer();
        // The loop's 400 ms pings stay inside this timeout, and the 1100 ms wait below goes past
        // it.
        server.sessionTimeout = 1;
        try {
            MsService service = logIn("alice", 384);
            // Kept to compare by identity once the pings are done.
            Object session = server.sessionsOf("alice").get(0);
            // Pinged at half the timeout, the session stays.
            for (int i = 0; i < 3; i++) {
                Thread.sleep(400);
                alarm(service);
            }
            Thread.sleep(200);
            // The very same session object shows the pings kept it alive, with nothing reopened.
            assertSame(session, server.sessionsOf("alice").get(0));

            // Idle past the timeout, the next alarm drops it and the one after opens a new one.
            Thread.sleep(1100);
            alarm(service);
            await(() -> server.sessionsOf("alice").isEmpty());
            alarm(service);
            await(() -> server.sessionsOf("alice").size() == 1 && connected(service));
            // A different object proves the service opened a new session rather than keeping the
            // old one.
            assertNotSame(session, server.sessionsOf("alice").get(0));
            bobReaches(service, "alice", "still there?");
            service.disconnect();
        } finally {
            // Restored even on failure, so later tests do not inherit the short timeout.
            server.sessionTimeout = 60;
        }
    }

    @Test
    public void aSessionTheServerDropsIsOpenedAgainOnceTheServerIsBack() throws Exception {
        ChatServer server = Backend.start(Backend.PORT).chatServer();
        MsService service = logIn("grace", 384);
        // Stopped after the login, so only the next ping finds the connection gone.
        server.stop();
        try {
            // The alarm's ping finds the connection lost; opening the session again finds no server,
            // so the login is tried again 30 s later.
            alarm(service);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // getNextScheduledTaskTime is on the uptime clock; a task more than 20 s ahead is the
            // login retry queued 30 s out.
            await(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 20000);
        } finally {
            // Restarted in finally, so a failed wait does not leave the server down for other
            // tests.
            server.start();
        }
        // Advancing the main looper by 30 s runs the queued login retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> server.sessionsOf("grace").size() == 1 && connected(service));
        bobReaches(service, "grace", "back again");
        service.disconnect();
    }

    @Test
    public void switchingTheUserEndsTheSessionOfTheOldOne() throws Exception {
        ChatServer server = Backend.start(Backend.PORT).chatServer();
        MsService service = logIn("erika", 385);
        assertEquals(1, server.sessionsOf("erika").size());
        // As the login screen does after another account logged in; the service is started again
        // (as the screen turning on does) while her login is on its way, which opens no second session.
        service.initUser("fiona");
        service.onStartCommand(new Intent(), 0, 2);
        await(() -> server.sessionsOf("erika").isEmpty() && server.sessionsOf("fiona").size() == 1 && connected(service));
        // The 500 ms wait gives a second session time to appear, so the counts below show none
        // did.
        Thread.sleep(500);
        assertEquals(0, server.sessionsOf("erika").size());
        assertEquals(1, server.sessionsOf("fiona").size());
        service.disconnect();
        // Disconnecting closes fiona's session on the server as well.
        await(() -> server.sessionsOf("fiona").isEmpty());
        assertEquals(0, server.sessionsOf("fiona").size());
    }
}
