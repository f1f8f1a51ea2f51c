/*
 * Robolectric tests that drive the chat screen against the local backend and chat server. Each
 * test logs a user in with logIn, which registers the user and bob, waits for the account id, the
 * ice address and a connected service, and returns that service. The test then opens a
 * ChatActivity with chat and works on its send view, list rows and dialogs. Peers come from peer
 * as IceSession objects that collect what reaches them in a list, so tests await that list's size.
 * Helpers such as row, type, pick, confirm and started wrap Robolectric shadows for rows, dialogs
 * and started screens.
 */
package com.meta.chat;

import static com.meta.chat.app.AppTesting.URL;
import static com.meta.chat.app.AppTesting.await;
import static com.meta.chat.app.AppTesting.connected;
import static com.meta.chat.app.AppTesting.hosts;
import static com.meta.chat.app.AppTesting.idle;
import static com.meta.chat.app.AppTesting.logInAs;
import static com.meta.chat.app.AppTesting.peer;
import static com.meta.chat.app.AppTesting.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dradavex.app.R;
import com.meta.chat.adapter.MessageAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.BytesLoader;
import com.meta.chat.cache.FileStore;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.IceSession;
import com.meta.chat.message.RequestManager;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.SendView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Set by each test from logIn and disconnected by endTheSession after the test when it is set.
     */
    MsService service;
    /** A user new to the server in each test, so that no earlier test's messages count in today's. */
    String me = "alice" + System.nanoTime();

    /** Logs the user in with the stored account and opens the chat session, as the splash screen does. */
    static MsService logIn(String user, int sex) throws Exception {
        // Registers the test's user and bob on the backend at its fixed port; bob is the peer that
        // most of these chats talk to.
        Backend backend = Backend.start(Backend.PORT);
        backend.register(user, "N" + user, sex, 25);
        backend.register("bob", "Bob", 385, 25);
        // The application binds its service on the main looper.
        idle();
        MsApplication app = MsApplication.getInstance();
        hosts(user);
        final UserAccount account = new UserAccount(app);
        account.setUsername(user);
        // Sending the account through RequestManager performs the login, which completes
        // asynchronously. The test polls until the stored userid is no longer the default 0.
        RequestManager.getInstance().send(account);
        await(() -> account.getInt("userid", 0) != 0);
        MsService service = app.getService();
        service.initUser(user);
        // A fresh UserAccount reads the stored config on each poll, so the wait ends only once the
        // ice address has been saved and the service reports itself connected.
        await(() -> !new UserAccount(app).getConfig("iceip").isEmpty() && connected(service));
        return service;
    }

    static ChatActivity chat(String user, String name) {
        // The activity reads the peer's user and display name from these extras; setup() takes it
        // through create, start and resume, so its views exist on return.
        Intent intent = new Intent(MsApplication.getInstance(), ChatActivity.class).putExtra("user", user).putExtra("name", name);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @After
    public void endTheSession() {
        // Null when a test failed before logIn returned.
        if (service != null) {
            service.disconnect();
        }
    }

    @Test
    public void aTextWithAFaceReachesThePeerAndTheReplyArrivesInTheOpenChat() throws Exception {
        service = logIn(me, 384);
        final List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        final ChatActivity chat = chat("bob", "Bob");
        SendView send = chat.sendView;
        send.findViewById(R.id.face).performClick();
        // Opening the face panel posts work to the main looper, so the looper is idled before a
        // face is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.face_05).performClick();
        ((TextView) send.findViewById(R.id.textbox)).append("hi 100%+");
        send.findViewById(R.id.send).performClick();
        await(() -> atBob.size() == 1);
        // The peer's copy holds the chosen face as this character, directly followed by the typed
        // text.
        assertTrue(atBob.get(0), atBob.get(0).contains("\ue006hi"));
        // The conversation list shows the text as it was typed.
        View row = new MessageAdapter(chat, service.getTaList()).getView(0, null, null);
        // The % and + in the typed text must come back unchanged in the last-message field.
        assertTrue(((TextView) row.findViewById(R.id.lastMsg)).getText().toString().endsWith("hi 100%+"));

        bob.sendMessage(me, "\ue415 hello", null);
        // The reply arrives while the chat is open, so it is appended as the second message after
        // the one sent.
        await(() -> chat.messages.size() == 2);
        ChatMessage reply = (ChatMessage) chat.messages.get(1);
        assertEquals("\ue415 hello", reply.getContent());
        bob.destroy();
    }

    static void touch(View view, int action) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this is
        // an event at 0,0 of the given action, sent straight to the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Picks a photo from the gallery, which answers with the file's address. */
    static void pickPhoto(ChatActivity chat) throws Exception {
        // The tap starts the gallery pick; receiveResult below answers that started intent.
        chat.findViewById(R.id.btn_append_atta).performClick();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A 40 by 30 blue PNG in the cache directory is the photo the gallery returns; only its
        // file Uri goes back in the result.
        File file = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the next started intent to the activity's pending request and
        // delivers RESULT_OK with the given data to its result handling.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aWomanSendsAVoiceClipThatReachesThePeer() throws Exception {
        // A fixed user name, unlike the per-test me, logged in with the sex code 385 that bob is
        // also registered with.
        service = logIn("carla", 385);
        final List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        ChatActivity chat = chat("bob", "Bob");
        // Held for over a second, the mic records a clip that is sent on release.
        View mic = chat.findViewById(R.id.text_mic);
        // A press that the system cancels closes the popup, with nothing sent.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_CANCEL);
        assertFalse(shadowOf(MsApplication.getInstance()).getLatestPopupWindow().isShowing());
        touch(mic, MotionEvent.ACTION_DOWN);
        // The press creates an .amr file in the FileStore folder; the test finds it by extension.
        File[] clips = new File(FileStore.getInstance(chat).getPath()).listFiles((dir, name) -> name.endsWith(".amr"));
        // The clip on its way is the newest (named by its start time); an earlier test may have left one.
        Arrays.sort(clips);
        // Only the newest file after sorting gets the AMR header and a body, so the upload has
        // content.
        Files.write(clips[clips.length - 1].toPath(), "#!AMR\n clip".getBytes());
        // 1100 ms keeps the hold past the one-second threshold named above.
        Thread.sleep(1100);
        touch(mic, MotionEvent.ACTION_UP);
        await(() -> atBob.size() == 1);
        // The peer receives markup whose options name audio as the type and a key starting with A.
        assertTrue(atBob.get(0), atBob.get(0).contains("utype::audio;keyid::A"));
        await(() -> chat.messages.size() == 1);
        assertEquals(1, chat.messages.size());
        bob.destroy();
    }

    @Test
    public void aManWithoutVipIsSentToTheVipPageInsteadOfSendingAPhoto() throws Exception {
        service = logIn(me, 384);
        ChatActivity chat = chat("bob", "Bob");
        // Shows the panel that holds the attachment and camera buttons used below.
        chat.sendView.findViewById(R.id.sendmore).performClick();
        // A gallery that answers without a picture, before the camera was ever used, sends nothing.
        chat.findViewById(R.id.btn_append_atta).performClick();
        // An empty result Intent has no data Uri, and no message may follow from it.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        pickPhoto(chat);
        // Without the isvip flag the picked photo only starts PayVipActivity, and the chat stays
        // empty.
        assertEquals(PayVipActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, chat.messages.size());

        // A VIP now, he sends the photo that the camera takes (20 px wide), not the one picked before.
        new UserAccount(chat).putString2("isvip", "true");
        // Calls to the MediaStore authority reach MyProfileActivityTest's MediaScanner from here
        // on.
        Robolectric.setupContentProvider(MyProfileActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
        chat.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        // The camera's result carries no data, so the picture (20 px wide) is written beforehand
        // to the path in EXTRA_OUTPUT.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), ProfileTesting.picture(0xff66cc33, 20));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView mine = (ImageView) row(chat, 0).findViewById(R.id.send_img);
        // The sent image loads asynchronously. A width of 20 rather than 40 shows the camera
        // picture was sent and not the earlier pick.
        await(() -> TaProfileActivityTest.width(mine) > 0);
        assertEquals(20, TaProfileActivityTest.width(mine));
    }

    /** The row of the list at the position, as the list shows it. */
    static View row(ChatActivity chat, int position) throws Exception {
        // getChildAt indexes the visible children only, so the adapter position is shifted by the
        // first visible position; the wait covers a layout pass that has not run yet.
        await(() -> chat.chatList.getChildAt(position - chat.chatList.getFirstVisiblePosition()) != null);
        return chat.chatList.getChildAt(position - chat.chatList.getFirstVisiblePosition());
    }

    static void type(ChatActivity chat, String text) {
        ((TextView) chat.sendView.findViewById(R.id.textbox)).setText(text);
        // Sets the text box and taps send, the same path a typed message takes.
        chat.sendView.findViewById(R.id.send).performClick();
    }

    /** A chat opened with bob, with his message and then one typed back. */
    ChatActivity exchange(IceSession bob, String received, String sent) throws Exception {
        ChatActivity chat = chat("bob", "Bob");
        bob.sendMessage(me, received, null);
        // Each wait fixes the order, so bob's message is at position 0 and the typed reply at
        // position 1.
        await(() -> chat.messages.size() == 1);
        type(chat, sent);
        await(() -> chat.messages.size() == 2);
        return chat;
    }

    /** Taps the item of the latest list dialog. */
    static void pick(int item) {
        // Idling first lets the dialog that a long press posts be shown.
        idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.text_item).getParent()).performItemClick(null, item, item);
    }

    /** Taps the confirming button of the latest dialog. */
    static void confirm() {
        idle();
        // button1 is the dialog's positive button; the idle after it runs whatever the tap posts.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; otherwise the class name without the package prefix, a
        // space and the user extra, for example "TaProfileActivity bob", or "ShopActivity null"
        // when the extra is absent.
        return intent == null ? null : intent.getComponent().getClassName().replace("com.meta.chat.", "") + " " + intent.getStringExtra("user");
    }

    @Test
    public void olderHistoryIsAddedAtTheTopOnPull() throws Exception {
        service = logIn(me, 384);
        long start = System.currentTimeMillis() - 3600000;
        // Twenty-five messages one minute apart, starting an hour ago, so m0 is the oldest and m24
        // the newest.
        for (int i = 0; i < 25; i++) {
            ChatMessage message = new ChatMessage("bob", "Bob", "m" + i);
            message.setTime(start + i * 60000);
            service.saveChat(message);
        }
        ChatActivity chat = chat("bob", "Bob");
        // The chat first loads only the 20 newest, m5 to m24.
        assertEquals(20, chat.messages.size());
        assertEquals("m5", ((ChatMessage) chat.messages.get(0)).getContent());
        // The header refresh adds the 5 older messages at the top: 25 in all, from m0 to m24.
        chat.onHeaderRefresh(null);
        assertEquals(25, chat.messages.size());
        assertEquals("m0", ((ChatMessage) chat.messages.get(0)).getContent());
        assertEquals("m24", ((ChatMessage) chat.messages.get(24)).getContent());
    }

    @Test
    public void aLongPressCopiesTheTextOfThePressedMessage() throws Exception {
        service = logIn(me, 384);
        IceSession bob = peer("bob", new ArrayList<String>());
        ChatActivity chat = exchange(bob, "from bob", "from alice");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 1 holds the sent text and row 0 bob's. Going from 1 down to 0 checks that each long
        // press and pick of item 0 replaces the clipboard with the pressed row's text.
        for (int i = 1; i >= 0; i--) {
            chat.chatList.getOnItemLongClickListener().onItemLongClick(chat.chatList, row(chat, i), i, i);
            pick(0);
            assertEquals(i == 1 ? "from alice" : "from bob", clipboard.getText().toString());
        }
        bob.destroy();
    }

    @Test
    public void aMessageThatFailedIsResentFromItsRow() throws Exception {
        service = logIn(me, 384);
        List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        ChatActivity chat = chat("bob", "Bob");
        // With the session down the send fails, and the message is kept with state 2.
        service.disconnect();
        type(chat, "are you there");
        await(() -> chat.messages.size() == 1);
        assertEquals(2, ((ChatMessage) chat.messages.get(0)).getState());

        service.initUser(me);
        await(() -> connected(service));
        // After reconnecting, the row's resend button sends the same message again.
        row(chat, 0).findViewById(R.id.reSend).performClick();
        await(() -> atBob.size() == 1 && chat.messages.size() == 1);
        assertTrue(atBob.get(0).contains("are you there"));
        // The message is updated in place to state 1 rather than added a second time.
        assertEquals(1, ((ChatMessage) chat.messages.get(0)).getState());
        // The service's stored chats with bob hold one record, so the resend saved no duplicate.
        assertEquals(1, service.getChats(System.currentTimeMillis() + 1, 10, "bob").size());
        bob.destroy();
    }

    @Test
    public void aManWithoutACardIsStoppedByTheDailyLimitsAndSentToTheShop() throws Exception {
        service = logIn(me, 384);
        List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        // Opening the chat takes one of the day's 10 free messages, and each send one more.
        ChatActivity chat = chat("bob", "Bob");
        for (int i = 0; i < 9; i++) {
            type(chat, "hi " + i);
        }
        await(() -> atBob.size() == 9);
        // The tenth send of the day shows a dialog instead; confirming it opens ShopActivity with
        // no user extra.
        type(chat, "one more");
        confirm();
        assertEquals("ShopActivity null", started(chat));
        // After 300 ms bob still has only the nine messages, so the blocked text was never sent.
        Thread.sleep(300);
        assertEquals(9, atBob.size());

        // On the next day the free messages are back, but this peer has had the 10 a day allows.
        new UserAccount(chat).getDailyCounter().setCount("chat", 0);
        // With the day's count reset, one more send reaches bob and brings this peer's total to
        // 10.
        type(chat, "ten");
        await(() -> atBob.size() == 10);
        chat = chat("bob", "Bob");
        // Reopened, the chat hides its send view because this peer has reached the limit.
        assertEquals(View.GONE, chat.sendView.getVisibility());
        // The reply button shown instead leads through a confirming dialog to the shop as well.
        chat.findViewById(R.id.bt_reply).performClick();
        confirm();
        assertEquals("ShopActivity null", started(chat));
        bob.destroy();
    }

    @Test
    public void anotherDeviceOfTheAccountTakesTheDaysChatCountFromTheServer() throws Exception {
        service = logIn(me, 384);
        List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        ChatActivity chat = chat("bob", "Bob");
        type(chat, "hi");
        type(chat, "there");
        await(() -> atBob.size() == 2);
        // A new device has counted nothing today, until the login brings the account's profile.
        UserAccount account = new UserAccount(MsApplication.getInstance());
        account.getDailyCounter().setCount("chat", 0);
        RequestManager.getInstance().send(account);
        await(() -> new UserAccount(MsApplication.getInstance()).getDailyCounter().getCount("chat") == 2);
        assertEquals(2, new UserAccount(MsApplication.getInstance()).getDailyCounter().getCount("chat"));
        bob.destroy();
    }

    @Test
    public void theAdminChatHasNoLimitsAndItsMessagesArriveInIt() throws Exception {
        service = logIn(me, 384);
        // A count of 10 would stop any other chat, yet the admin's must send with no dialog.
        new UserAccount(MsApplication.getInstance()).getDailyCounter().setCount("chat", 10);
        List<String> atAdmin = new ArrayList<String>();
        IceSession admin = peer("admin", atAdmin);
        ChatActivity chat = chat("admin", "小秘书");
        type(chat, "how do I pay?");
        await(() -> atAdmin.size() == 1 && chat.messages.size() == 1);
        // No dialog was shown at all in this test, so no limit applied.
        assertNull(ShadowDialog.getLatestDialog());
        // The sent text is drawn in the chatcontent view inside the row's content view.
        assertEquals("how do I pay?", ((TextView) row(chat, 0).findViewById(R.id.content).findViewById(R.id.chatcontent)).getText().toString());
        admin.sendMessage(me, "pick a good in the shop", null);
        await(() -> chat.messages.size() == 2);
        assertEquals("pick a good in the shop", ((ChatMessage) chat.messages.get(1)).getContent());
        admin.destroy();
    }

    @Test
    public void theAvatarsOpenThePeersProfileAndTheOwnAccount() throws Exception {
        service = logIn(me, 384);
        IceSession bob = peer("bob", new ArrayList<String>());
        ChatActivity chat = exchange(bob, "hello", "hi");
        // Row 0 is bob's message with his avatar head_ta; row 1 is the own message with head_me.
        row(chat, 0).findViewById(R.id.head_ta).performClick();
        assertEquals("TaProfileActivity bob", started(chat));
        row(chat, 1).findViewById(R.id.head_me).performClick();
        assertEquals("AccountActivity null", started(chat));
        bob.destroy();
    }

    /** A woman on another phone uploads a file, as her screens do before using it; gives its key. */
    static String upload(String user, int type, byte[] bytes) throws Exception {
        // Registers the uploader and logs the test client in as that user. The upload request then
        // carries the bytes and type, and the response's text is returned as the file's key.
        Backend.start(Backend.PORT).register(user, "Bobby", 385, 25);
        hosts(user);
        ServerConfig.setBaseUrl(URL);
        logInAs(user);
        return send("upload", bytes, "type", type).toString();
    }

    @Test
    public void aReceivedVoiceClipIsFetchedAndPlayedOnTap() throws Exception {
        String key = upload("bobby", 22, "#!AMR\n clip".getBytes());
        service = logIn(me, 384);
        IceSession bob = peer("bobby", new ArrayList<String>());
        ChatActivity chat = chat("bobby", "Bobby");
        // Markup whose options name audio and the uploaded key, as a clip sent from bobby's side
        // would read.
        bob.sendMessage(me, "<u opt=utype::audio;keyid::" + key + "></u>", null);
        await(() -> chat.messages.size() == 1);
        // The device's player knows the clip's length once it has the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View clip = row(chat, 0).findViewById(R.id.rec_audio);
        clip.performClick();
        // The fetched clip is cached under BytesLoader's key for the type URL built from the
        // upload key; reading that file shows the fetch happened.
        File cached = new File(FileStore.getInstance(chat).getPath(), BytesLoader.toCacheKey(UserProfile.buildTypeUrl(key)));
        // The background animation runs while the clip plays.
        await(() -> ((AnimationDrawable) clip.getBackground()).isRunning());
        assertEquals("#!AMR\n clip", new String(Files.readAllBytes(cached.toPath())));
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.rec_audio_loading).getVisibility());
        // A second tap on the same row stops playback and the animation.
        clip.performClick();
        assertFalse(((AnimationDrawable) clip.getBackground()).isRunning());
        bob.destroy();
    }

    @Test
    public void aRecycledRowShowsOnlyWhatItsOwnMessageHas() throws Exception {
        service = logIn(me, 384);
        String[] sent = { "failed", "delivered" };
        for (int i = 0; i < 2; i++) {
            ChatMessage message = new ChatMessage("bob", "Bob", sent[i]);
            // i = 0 gives "failed" state 2 and i = 1 gives "delivered" state 1, the states seen in
            // the resend test.
            message.setState(2 - i);
            message.setTime(System.currentTimeMillis() - 60000 + i * 1000);
            service.saveChat(message);
        }
        // ChatRecord parses this single-quoted JSON; the two records are bob's plain text and an
        // audio clip.
        service.saveChat(new ChatMessage(new ChatRecord("{'taname':'bob','msg':'text','sendtime':'2024/05/01 10:00:00'}")));
        service.saveChat(new ChatMessage(new ChatRecord("{'taname':'bob','msg':'<u opt=utype::audio;keyid::A1></u>','sendtime':'2024/05/01 10:01:00'}")));
        ChatActivity chat = chat("bob", "Bob");
        // Oldest first: the text, the clip, a time line, the failed message, the delivered one.
        View row = chat.adapter.getView(3, null, chat.chatList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reSend).getVisibility());
        row = chat.adapter.getView(4, row, chat.chatList);
        assertEquals(View.GONE, row.findViewById(R.id.reSend).getVisibility());
        row = chat.adapter.getView(0, row, chat.chatList);
        assertEquals(View.GONE, row.findViewById(R.id.rec_audio_layout_data).getVisibility());
        row = chat.adapter.getView(1, row, chat.chatList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rec_audio_layout_data).getVisibility());
        // A locked message's row, which opens the shop, taken by a plain text: a tap opens nothing.
        ChatMessage locked = new ChatMessage(new ChatRecord("{'taname':'bob','msg':'text','sendtime':'2024/05/01 10:02:00'}"));
        locked.setMsgType(2);
        chat.messages.add(locked);
        // Position 5 is the appended locked message, drawn into the row before the row is rebound
        // to the plain text at position 0.
        row = chat.adapter.getView(5, row, chat.chatList);
        row = chat.adapter.getView(0, row, chat.chatList);
        row.findViewById(R.id.chatcontent).performClick();
        assertNull(started(chat));
    }
}
