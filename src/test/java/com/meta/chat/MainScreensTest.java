package com.meta.chat;

import static com.meta.chat.StartScreensTest.await;
import static com.meta.chat.StartScreensTest.backend;
import static com.meta.chat.StartScreensTest.next;
import static com.meta.chat.StartScreensTest.reply;
import static com.meta.chat.StartScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import Ice.LocalException;

import LanmeRa.Callback_ChatSession_Send;

import backend.Backend;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.IceSession;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.MessageDialog;
import com.meta.chat.view.MeetListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen and its four tabs against the backend and chat server stand-ins, as the user meets
 * them after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    MsApplication app = MsApplication.getInstance();
    MainActivity main;

    /** The main screen as the splash opens it after the user's login, with the chat session up. */
    void open(String user) throws Exception {
        signIn(user);
        reply("login");
        app.getService().initUser(user);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @After
    public void endTheSession() {
        app.getService().disconnect();
    }

    /** Selects the tab and returns its fragment. */
    <T extends BaseFragment> T tab(String tag) throws Exception {
        main.tabHost.setCurrentTabByTag(tag);
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Another user sends a chat message through the chat server. */
    static void say(String from, String to, String text) throws Exception {
        new IceSession(new Handler(Looper.getMainLooper()), from).sendMessage(to, text, new Callback_ChatSession_Send() {
            public void response() {
            }

            public void exception(LocalException ex) {
            }
        });
    }

    /** The row of the meet with the subject, as the list shows it. */
    static View row(MeetListView list, String subject) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RoomInfo) list.getAdapter().getItem(i)).getString("subject").equals(subject)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static ListView listIn(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    @Test
    public void theMainScreenOffersTheNewerVersionAndTheSecondBackExits() throws Exception {
        backend("erin12345");
        signIn("erin12345");
        // A notification of a shared article opens the articles with the one to share with.
        Intent shared = new Intent().putExtra("to", 3).putExtra("user", "bob12345").putExtra("name", "Bob");
        main = Robolectric.buildActivity(MainActivity.class, shared).setup().get();
        Intent contents = next();
        assertEquals(ContentsActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("bob12345", contents.getStringExtra("username"));
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本！修复了一些问题。", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertEquals(1, new UserAccount(app).getInt("first", 0));
    }

    @Test
    public void aMessageShowsTheBannerAndTheBadgeAndTheBannerOpensTheChat() throws Exception {
        backend("fay12345", "gus12345");
        open("fay12345");
        say("gus12345", "fay12345", "hello");
        await(() -> main.msgTip.getVisibility() == View.VISIBLE);
        assertEquals("GUS12345发了私信", main.msgView.getText().toString());
        assertEquals("1", main.messageBadge.getText().toString());
        assertEquals(View.VISIBLE, main.messageBadge.getVisibility());

        main.msgView.performClick();
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gus12345", chat.getStringExtra("user"));
        assertEquals(View.GONE, main.msgTip.getVisibility());

        // A message in the hall marks the wall's tab.
        main.onMessage(new ChatRecord("{'taname':'gus12345','msgtype':6,'msg':'hi all','options':{'room':'0'}}"));
        assertEquals(View.VISIBLE, main.hallTip.getVisibility());
    }

    @Test
    public void conversationsShowTheirUnreadCountsOpenTheChatAndAreDeleted() throws Exception {
        backend("hal12345", "ida12345");
        open("hal12345");
        say("ida12345", "hal12345", "one");
        say("ida12345", "hal12345", "two");
        await(() -> "2".equals(main.messageBadge.getText().toString()));
        MessageFragment messages = tab("Message");
        assertEquals(1, messages.listView.getCount());
        View row = messages.adapter.getView(0, null, messages.listView);
        assertEquals("2", ((TextView) row.findViewById(R.id.unread)).getText().toString());

        messages.listView.performItemClick(row, 0, 0);
        assertEquals("ida12345", next().getStringExtra("user"));

        messages.onItemLongClick(messages.listView, row, 0, 0);
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        await(() -> main.messageBadge.getVisibility() != View.VISIBLE);
        assertEquals(0, messages.listView.getCount());
        assertEquals(View.VISIBLE, messages.emptyView.getVisibility());
    }

    @Test
    public void theWallLoadsOnOpeningPagesOnAndOpensAProfile() throws Exception {
        Backend backend = backend("jon12345");
        for (int i = 0; i < 26; i++) {
            backend.register("wall" + i + "user", "W" + i, 384, 61);
        }
        signIn("jon12345");
        new UserAccount(app).putInt2("age", 61);
        open("jon12345");
        WallFragment wall = (WallFragment) main.getSupportFragmentManager().findFragmentByTag("Wall");
        await(() -> wall.items.size() == 24);
        assertEquals(24, wall.gridView.getCount());

        wall.onFooterRefresh(wall.refreshView);
        await(() -> wall.items.size() == 26);
        wall.onHeaderRefresh(wall.refreshView);
        await(() -> wall.pageIndex == 2);
        assertEquals(24, wall.items.size());

        wall.gridView.performItemClick(null, 0, 0);
        Intent profile = next();
        assertEquals(TaProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((UserProfile) wall.items.get(0)).getUsername(), profile.getStringExtra("user"));
    }

    @Test
    public void theWallSortsByFollowsOpensTheArticlesAndSearchesWithTheFilters() throws Exception {
        Backend backend = backend("kim12345", "lee12345");
        backend.register("old1user", "OLD", 384, 63);
        signIn("lee12345");
        reply("setUser", "username", "kim12345", "type", 0);
        signIn("kim12345");
        reply("setUser", "username", "old1user", "type", 0);
        open("kim12345");
        WallFragment wall = (WallFragment) main.getSupportFragmentManager().findFragmentByTag("Wall");
        String[] shown = { "old1user", "lee12345" };
        for (int sort = 1; sort <= 2; sort++) {
            wall.sortOrderButton.performClick();
            ((ListView) wall.sortPopup.getContentView()).performItemClick(null, sort, sort);
            String user = shown[sort - 1];
            await(() -> wall.items.size() == 1 && ((UserProfile) wall.items.get(0)).getUsername().equals(user));
            assertEquals(user, ((UserProfile) wall.items.get(0)).getUsername());
        }
        wall.sortOrderButton.performClick();
        ((ListView) wall.sortPopup.getContentView()).performItemClick(null, 3, 3);
        assertEquals(ContentsActivity.class.getName(), next().getComponent().getClassName());

        wall.searchButton.performClick();
        assertTrue(wall.filterDialog.isShowing());
        ((WallPayFilterListener) wall.filterDialog).onSearch(-1, 62, 65, -1, -1, -1, -1, -1);
        await(() -> wall.items.size() == 1 && ((UserProfile) wall.items.get(0)).getUsername().equals("old1user"));
        assertEquals(62, new UserAccount(app).getSync().getAgeMin());
        // The saved filters hold for the next loads of the whole wall.
        wall.onHeaderRefresh(wall.refreshView);
        await(() -> wall.pageIndex == 2);
        assertEquals("old1user", ((UserProfile) wall.items.get(0)).getUsername());
        assertEquals(1, wall.items.size());
    }

    @Test
    public void cityMeetsLoadOnOpeningAreJoinedAndMyMeetsPeopleNeedVip() throws Exception {
        backend("max12345", "ned12345");
        signIn("max12345");
        String tea = "喝茶" + System.nanoTime();
        reply("setMeet", "subject", tea, "time", "周末", "fee", "AA", "plan", "散步");
        signIn("ned12345");
        String film = "看电影" + System.nanoTime();
        String id = new RoomInfo(String.valueOf(reply("setMeet", "subject", film, "time", "今晚", "fee", "AA", "plan", "吃饭")[1])).getString("id");
        signIn("max12345");
        reply("addToMeet", "id", id);
        open("ned12345");
        // An avatar is stored, which a join needs.
        new UserAccount(app).putInt2("prostate", 8);
        MeetFragment meet = tab("Meet");
        MeetListView city = (MeetListView) meet.findViewById(R.id.meetCityListView);
        await(() -> row(city, tea) != null);
        row(city, tea).findViewById(R.id.btn_request_meet).performClick();
        await(() -> "求约会成功，等待Ta响应".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("求约会成功，等待Ta响应", ShadowToast.getTextOfLatestToast());

        meet.myTab.performClick();
        MeetListView mine = (MeetListView) meet.findViewById(R.id.meetMyListView);
        await(() -> row(mine, film) != null);
        View lock = row(mine, film).findViewById(R.id.Lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        assertEquals(PayVipActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aLaunchedMeetTopsMyMeets() throws Exception {
        backend("ola12345");
        open("ola12345");
        new UserAccount(app).putInt2("prostate", 8);
        MeetFragment meet = tab("Meet");
        meet.launchButton.performClick();
        Intent launch = next();
        MeetLaunchActivity form = Robolectric.buildActivity(MeetLaunchActivity.class, launch).setup().get();
        ((TextView) form.findViewById(R.id.et_subject)).setText("爬山");
        form.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> form.isFinishing());
        shadowOf(main).receiveResult(launch, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // My list was not open yet: it shows the new meet when it opens.
        meet.myTab.performClick();
        MeetListView mine = (MeetListView) meet.findViewById(R.id.meetMyListView);
        assertEquals("爬山", ((RoomInfo) mine.getAdapter().getItem(0)).getString("subject"));
    }

    @Test
    public void eachSettingsRowOpensItsScreen() throws Exception {
        backend("pat12345");
        open("pat12345");
        SettingsFragment settings = tab("Settings");
        assertEquals("PAT12345", ((TextView) settings.findViewById(R.id.userNameTitle)).getText().toString());
        int[] rows = { R.id.myProfile, R.id.toAccount, R.id.settingsAccount, R.id.voice, R.id.qsShop,
                R.id.serversetting, R.id.feedback };
        Class<?>[] screens = { MyProfileActivity.class, AccountActivity.class, SettingsAccountActivity.class,
                ContentsActivity.class, ShopActivity.class, PayVipActivity.class, FeedbackActivity.class };
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }

        settings.findViewById(R.id.tipVoiceMode).performClick();
        AlertDialog ring = (AlertDialog) ShadowDialog.getLatestDialog();
        ring.getListView().performItemClick(null, 1, 1);
        assertEquals(1, new UserAccount(app).getInt("tip_ring", 0));

        settings.findViewById(R.id.about).performClick();
        TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(about.getText().toString().startsWith("Chat\n版本 V1.0\n"));

        settings.findViewById(R.id.update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("发现新版本"));
        assertNotNull(ShadowDialog.getLatestDialog());

        settings.findViewById(R.id.switchAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
