/*
 * Tests MsService with alice's session running against the backend and the chat server. Before
 * each test, startSession starts the backend, registers alice, bob and carol, and stores alice's
 * servers and account. It then starts her session and waits until it has connected, and every test
 * disconnects afterwards. Incoming traffic arrives either from real peer sessions or as JSON
 * handed straight to ChatListenerAdapter. The checks go through the service's own stores: chats,
 * conversations, visits, meets, broadcasts and notifications.
 */
package com.meta.chat.app;

import static com.meta.chat.app.AppTesting.IGNORED;
import static com.meta.chat.app.AppTesting.await;
import static com.meta.chat.app.AppTesting.connected;
import static com.meta.chat.app.AppTesting.hosts;
import static com.meta.chat.app.AppTesting.idle;
import static com.meta.chat.app.AppTesting.logInAs;
import static com.meta.chat.app.AppTesting.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.Backend;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.ice.ResultListener;
import com.meta.chat.message.TaskManager;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.Conversation;
import com.meta.chat.model.RoomInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's session in MsService against the backend and chat server stand-ins: the settings it
 * fetches, what arrives from the chat server, what is sent, the conversations, the history pages
 * and the meets.
 */
@RunWith(RobolectricTestRunner.class)
public class MsServiceTest {
    /**
     * The service is set before each test and disconnected after it.
     */
    MsService service;

    /** Logs alice in on the backend stand-in, as the splash screen does, and starts her session. */
    static MsService startSession(String user) throws Exception {
        // The same three users are registered in every test, so bob and carol can open peer
        // sessions.
        Backend backend = Backend.start(Backend.PORT);
        for (String name : new String[] { user, "bob", "carol" }) {
            backend.register(name, name.toUpperCase(), 384, 25);
        }
        idle();
        // The order matters: the servers and the account have to be stored before initUser starts
        // the session that reads them.
        hosts(user);
        logInAs(user);
        MsService service = MsApplication.getInstance().getService();
        service.initUser(user);
        // The wait ends when connecting is cleared, whether or not the session succeeded.
        await(() -> connected(service));
        return service;
    }

    @Before
    public void startTheUsersSession() throws Exception {
        service = startSession("alice");
    }

    @After
    public void endTheSession() {
        service.disconnect();
    }

    /**
     * Builds an incoming chat in single-quoted JSON. The display name is "N" plus the sender, and
     * the message type and send time come from the arguments.
     */
    static String chat(String from, int type, String msg, String time) {
        return "{'taname':'" + from + "','name':'N" + from + "','msgtype':" + type + ",'msg':'" + msg
                + "','sendtime':'" + time + "','sex':384}";
    }

    void receive(String json) {
        // Passes the JSON to the service's listener as the chat server would, then idles so the
        // stores and broadcasts are updated.
        new ChatListenerAdapter(service).onReceive(json);
        idle();
    }

    List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        // Collects the actions of every broadcast sent so far in this test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void theApplicationStartsWithItsServiceBound() {
        MsApplication app = (MsApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MsApplication.getInstance());
        assertNotNull(app.service);
        assertNotNull(TaskManager.getInstance());
        assertNotNull(MsApplication.getCacheDirPath());
        // Starting the application installs the crash handler as the default one for uncaught
        // exceptions.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void aSessionStoresTheSettingsOfTheServer() throws Exception {
        final UserAccount account = new UserAccount(MsApplication.getInstance());
        // The settings are fetched asynchronously after the session starts, so the test waits
        // until iceip is filled.
        await(() -> !account.getConfig("iceip").isEmpty());
        assertEquals("127.0.0.1", account.getConfig("iceip"));
        assertEquals("10", account.getConfig("freechat_total"));
    }

    @Test
    public void aCrashReportLeftByTheLastRunIsUploadedAndThenDeleted() throws Exception {
        new File(LogManager.logDir).mkdirs();
        // The file is written with the ".cr" extension in the log folder, where the crash handler
        // looks.
        final File report = new File(LogManager.logDir, "crash-20240501-100000.cr");
        FileOutputStream out = new FileOutputStream(report);
        out.write("EXEPTION:boom".getBytes());
        out.close();
        // As the service does when it starts.
        CrashHandler.getInstance().reportPendingCrashes();
        // The report is deleted only once its upload has finished, so its absence shows that the
        // upload happened.
        await(() -> !report.exists());
        assertFalse(report.exists());
    }

    @Test
    public void receivedChatVisitAndHallMessagesAreStoredAndAnnounced() throws Exception {
        // The app is in the background, so a chat or a visit is also notified.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                MsApplication.getInstance().getPackageName(), 1, null);
        // A process with background importance makes the service treat the app as not in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) MsApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        final NotificationManager notifications = (NotificationManager) MsApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final List<ChatRecord> heard = new ArrayList<ChatRecord>();
        service.addListener(new MessageListener() {
            public void onMessage(ChatRecord record) {
                heard.add(record);
            }
        });
        peer("bob", new ArrayList<String>()).sendMessage("alice", "hello", IGNORED);
        // A "#visit" message from carol is stored as a visit, not as a chat.
        peer("carol", new ArrayList<String>()).sendMessage("alice", "#visit", IGNORED);
        await(() -> heard.size() == 2);
        // Type 6 with a room option is a hall message. The listener gets it as the third record,
        // but it makes no conversation, so only bob's remains.
        receive("{'taname':'dave','name':'Dave','msgtype':6,'msg':'hi all','sendtime':'2024/05/01 10:02:00',"
                + "'options':{'room':'0'}}");

        List<ChatMessage> chats = service.getChats(System.currentTimeMillis(), 10, "bob");
        assertEquals(1, chats.size());
        assertEquals("hello", chats.get(0).getContent());
        // A received message has state 0, while a sent one has 1 and a failed one 2.
        assertEquals(0, chats.get(0).getState());
        List<Conversation> talks = service.getTaList();
        assertEquals(1, talks.size());
        assertEquals("bob", talks.get(0).getPeerName());
        assertEquals(1, talks.get(0).getUnreadCount());
        assertEquals("carol", MsService.visitDao.findVisit("carol").getName());
        assertTrue(broadcasts().contains("com.meta.chat.action.ta_changed"));
        assertTrue(broadcasts().contains("com.meta.chat.action.visit_changed"));
        assertEquals(3, heard.size());
        assertEquals("hi all", heard.get(2).getMsg());
        // The notification is posted asynchronously. Only one is counted, and its intent opens an
        // activity.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
    }

    @Test
    public void aLockedChatShowsItsSenderFromTheTag() {
        // For type 5, the payload is split at "||": the part before it is the sender's user name
        // and the part after it is the display name.
        ChatRecord record = new ChatRecord("{'taname':'admin','msgtype':0,'tag':{'type':5,'msg':'bob||Bob'}}");
        assertEquals("bob", record.getPayloadHead());
        assertEquals("Bob", record.getPayloadTail());
        ChatMessage message = new ChatMessage();
        message.setMsgType(5);
        message.setPayload("bob||Bob");
        assertEquals("bob", message.getPayloadHead());
        assertEquals("Bob", message.getPayloadTail());
    }

    @Test
    public void aSentMessageIsStoredAsSentAndReachesThePeer() throws Exception {
        final List<String> atBob = new ArrayList<String>();
        peer("bob", atBob);
        final List<Boolean> results = new ArrayList<Boolean>();
        service.sendMessage("bob", "Bob", "hi bob", new ResultListener() {
            public void onResult(ChatMessage msg, Boolean ok) {
                results.add(ok);
            }
        });
        // The result callback and bob's receipt are awaited together, because they arrive
        // separately.
        await(() -> results.size() == 1 && atBob.size() == 1);
        assertTrue(results.get(0));
        assertTrue(atBob.get(0).contains("hi bob"));
        // getChats returns messages strictly older than the time given, so the bound is one
        // millisecond past now to include the message that was just stored.
        List<ChatMessage> chats = service.getChats(System.currentTimeMillis() + 1, 10, "bob");
        assertEquals(1, chats.get(0).getState());
        assertEquals("hi bob", ((Conversation) service.getTaList().get(0)).getLastMessage());
    }

    @Test
    public void aMessageSentWithoutSessionIsStoredAsFailedAndItsResendUpdatesTheSameRow() {
        // With no session, the send fails at once and nothing waits.
        service.disconnect();
        final List<Boolean> results = new ArrayList<Boolean>();
        ResultListener listener = new ResultListener() {
            public void onResult(ChatMessage msg, Boolean ok) {
                results.add(ok);
            }
        };
        service.sendMessage("bob", "Bob", "hi bob", listener);
        List<ChatMessage> chats = service.getChats(System.currentTimeMillis() + 1, 10, "bob");
        assertEquals(1, chats.size());
        // The message is still stored, with state 2, and it still becomes the conversation's last
        // message.
        assertEquals(2, chats.get(0).getState());
        assertEquals("hi bob", ((Conversation) service.getTaList().get(0)).getLastMessage());

        // Passing the row's kind makes the resend update that row, so the count stays 1. The
        // second result is false again, since there is still no session.
        service.sendMessage("bob", "Bob", "hi bob", listener, chats.get(0).getKind());
        assertEquals(1, service.getChats(System.currentTimeMillis() + 1, 10, "bob").size());
        assertEquals(2, results.size());
        assertFalse(results.get(1));
    }

    @Test
    public void conversationsCountUnreadAndAreMarkedReadDeletedAndCleared() {
        receive(chat("bob", 0, "one", "2024/05/01 10:00:00"));
        receive(chat("bob", 0, "two", "2024/05/01 10:00:01"));
        receive(chat("carol", 0, "three", "2024/05/01 10:00:02"));
        assertEquals(2, service.getTaList().size());
        // Two unread from bob and one from carol add up to three.
        assertEquals(3, service.getUnreadCount());

        // Marking bob's conversation read leaves only carol's one message unread.
        service.updateTa("bob");
        assertEquals(1, service.getUnreadCount());

        // initData removes carol's conversation together with her messages.
        service.initData("carol");
        assertEquals(1, service.getTaList().size());
        assertEquals(0, service.getChats(System.currentTimeMillis(), 10, "carol").size());

        // clearData empties every conversation and all chat history.
        service.clearData();
        assertEquals(0, service.getTaList().size());
        assertEquals(0, service.getChats(System.currentTimeMillis(), 10, "bob").size());
    }

    @Test
    public void historyComesInPagesOfOlderMessages() {
        for (int i = 0; i < 25; i++) {
            // Seconds 0 to 24 are zero-padded, so each message is one second newer than the last,
            // m24 being the newest.
            receive(chat("bob", 0, "m" + i, "2024/05/01 10:00:" + (i < 10 ? "0" + i : i)));
        }
        // Pages run newest first, so the first page holds m24 down to m15.
        List<ChatMessage> page = service.getChats(System.currentTimeMillis(), 10, "bob");
        assertEquals(10, page.size());
        assertEquals("m24", page.get(0).getContent());
        // Starting at m15's time excludes m15, so the second page runs from m14 to m5.
        page = service.getChats(page.get(9).getTime(), 10, "bob");
        assertEquals("m14", page.get(0).getContent());
        page = service.getChats(page.get(9).getTime(), 10, "bob");
        // Only m4 down to m0 are left, so the last page has five items, ending with m0.
        assertEquals(5, page.size());
        assertEquals("m0", page.get(4).getContent());
    }

    @Test
    public void meetsAreInsertedUpdatedAndClearedByFlag() {
        String mine = "{'id':7,'dateline':'05.01','state':0,'subject':'tea','user':{'username':'alice'},'users':[]}";
        service.addMeet(new RoomInfo(mine));
        // A meet that bob owns and alice joined is listed under flag 1. It reads state 1 although
        // its JSON gave 0.
        service.addMeet(new RoomInfo("{'id':8,'state':0,'user':{'username':'bob'},'users':[{'username':'alice'}]}"));
        List<RoomInfo> own = service.getMeets(0, 10, "alice", 0);
        assertEquals(1, own.size());
        assertEquals("tea", own.get(0).getString("subject"));
        assertEquals(1, ((RoomInfo) service.getMeets(0, 10, "alice", 1).get(0)).getInt("state"));

        // The update matches the meet by id 7 and replaces its subject, and no second row appears.
        service.updateMeet(new RoomInfo(mine.replace("tea", "coffee")));
        own = service.getMeets(0, 10, "alice", 0);
        assertEquals(1, own.size());
        assertEquals("coffee", own.get(0).getString("subject"));

        // Only the meets under flag 0 are deleted, while the joined one under flag 1 stays.
        service.deleteMeets(0);
        assertEquals(0, service.getMeets(0, 10, "alice", 0).size());
        assertEquals(1, service.getMeets(0, 10, "alice", 1).size());
    }
}
