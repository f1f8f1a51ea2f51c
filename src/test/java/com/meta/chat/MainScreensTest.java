/*
 * Drives the main activity and its tabs under Robolectric. Each test registers users on the test
 * backend, opens MainActivity and dismisses its update offer, then acts as other users through
 * chat messages or backend requests and waits for the screen to reflect them. The shared helpers
 * select a tab and wait for its fragment, send a chat message from another user, and pick a wall
 * sort entry. The main field holds the activity the current test opened, so openMain or open must
 * run before tab, sort or any check on main.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.IceSession;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.MeetListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen and its four tabs against the backend and chat server stand-ins, as the user meets
 * them after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends ScreensTesting {
    /**
     * Set by openMain or by a test's own open call; it stays null until one of them runs, so tab
     * and every assertion on it depend on that order.
     */
    MainActivity main;

    /** The main screen as the splash opens it, once the offered update is put off. */
    void openMain() throws Exception {
        main = open(MainActivity.class);
        // The main screen opens with an update offer; reading its message and pressing the
        // negative button dismisses it, so later clicks reach the screen beneath.
        dialogMessage();
        press(DialogInterface.BUTTON_NEGATIVE);
    }

    /** Selects the tab and returns its fragment. */
    <T extends BaseFragment> T tab(String tag) throws Exception {
        main.tabHost.setCurrentTabByTag(tag);
        // The tab's fragment is added asynchronously, so the lookup by tag is polled until it
        // exists; the unchecked cast then relies on the caller naming the fragment type that
        // belongs to the tag.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Another user sends a chat message through the chat server. */
    static void say(String from, String to, String text) throws Exception {
        // A fresh IceSession on the main looper speaks as the sender; the send's outcome is not
        // checked here, so tests learn of delivery only by waiting on what the main screen shows.
        new IceSession(new Handler(Looper.getMainLooper()), from).sendMessage(to, text, IGNORED);
    }

    /** Picks an entry of the wall's sort menu. */
    static void sort(WallFragment wall, int entry) {
        // The sort button opens a popup whose content view is a ListView; clicking a row by
        // position, with the same value as its id, selects that entry in the popup's row order.
        wall.sortOrderButton.performClick();
        ((ListView) wall.sortPopup.getContentView()).performItemClick(null, entry, entry);
    }

    @Test
    public void theMainScreenOffersTheNewerVersionAndTheSecondBackExits() throws Exception {
        // A notification of a shared article opens the articles with the one to share with.
        main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("to", 3).putExtra("user", "bob")
                .putExtra("name", "Bob"));
        // The to, user and name extras make the main screen start ContentsActivity at once with
        // the user passed as username, and the update dialog still shows afterwards.
        Intent contents = started();
        assertEquals(ContentsActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("bob", contents.getStringExtra("username"));
        assertEquals("发现新版本！修复了一些问题。", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        // One ACTION_DOWN back event serves both presses: the first only shows the press-again
        // toast and keeps the activity, the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Finishing leaves the first flag stored as 1 in UserAccount.
        assertEquals(1, new UserAccount(app).getInt("first", 0));
    }

    @Test
    public void aMessageShowsTheBannerAndTheBadgeAndTheBannerOpensTheChat() throws Exception {
        // Gus is registered before openMain so he already exists on the backend when he speaks to
        // me.
        String gus = user("Gus", 384, 25);
        openMain();
        say(gus, me, "hello");
        // The message arrives asynchronously through the chat server, so the test waits for the
        // banner before checking its text and the badge count of 1.
        await(() -> main.msgTip.getVisibility() == View.VISIBLE);
        assertEquals("Gus发了私信", main.msgView.getText().toString());
        assertEquals("1", main.messageBadge.getText().toString());
        assertEquals(View.VISIBLE, main.messageBadge.getVisibility());

        // The one click both starts the chat with the sender as its user extra and hides the
        // banner.
        main.msgView.performClick();
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(gus, chat.getStringExtra("user"));
        assertEquals(View.GONE, main.msgTip.getVisibility());

        // A message in the hall marks the wall's tab.
        main.onMessage(new ChatRecord("{'taname':'" + gus + "','msgtype':6,'msg':'hi all','options':{'room':'0'}}"));
        assertEquals(View.VISIBLE, main.hallTip.getVisibility());
    }

    @Test
    public void conversationsShowTheirUnreadCountsOpenTheChatAndAreDeleted() throws Exception {
        String ida = user("Ida", 384, 25);
        openMain();
        say(ida, me, "one");
        say(ida, me, "two");
        // Two messages from one sender form one conversation with an unread count of 2; waiting
        // for the badge to read 2 makes sure both were handled before the tab opens.
        await(() -> "2".equals(main.messageBadge.getText().toString()));
        MessageFragment messages = tab("Message");
        assertEquals(1, messages.listView.getCount());
        // The row is built straight from the adapter for position 0, giving a view whose unread
        // field can be read and which is handed to the click calls below.
        View row = messages.adapter.getView(0, null, messages.listView);
        assertEquals("2", ((TextView) row.findViewById(R.id.unread)).getText().toString());

        messages.listView.performItemClick(row, 0, 0);
        assertEquals(ida, started().getStringExtra("user"));

        // The long click opens a list dialog whose item 1 deletes the conversation; the list then
        // empties, the empty view shows and the badge hides once nothing is unread.
        messages.onItemLongClick(messages.listView, row, 0, 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        await(() -> main.messageBadge.getVisibility() != View.VISIBLE);
        assertEquals(0, messages.listView.getCount());
        assertEquals(View.VISIBLE, messages.emptyView.getVisibility());
    }

    @Test
    public void theWallLoadsOnOpeningPagesOnAndOpensAProfile() throws Exception {
        // All 26 users share the 61 given to the age filter saved below, so all match; the first
        // load shows 24 of them and the next page the remaining 2.
        for (int i = 0; i < 26; i++) {
            backend.register("wall" + i + "user", "W" + i, 384, 61);
        }
        // Saved before openMain so it is already in place for the wall's first load.
        new UserAccount(app).putInt2("age", 61);
        openMain();
        WallFragment wall = (WallFragment) main.getSupportFragmentManager().findFragmentByTag("Wall");
        await(() -> wall.items.size() == 24);
        assertEquals(24, wall.gridView.getCount());

        // A footer refresh appends the next page, 24 + 2 = 26 items; a header refresh then reloads
        // from the first page, so the list drops back to 24 and pageIndex ends at 2, the page
        // after the one just loaded.
        wall.onFooterRefresh(wall.refreshView);
        await(() -> wall.items.size() == 26);
        wall.onHeaderRefresh(wall.refreshView);
        await(() -> wall.pageIndex == 2);
        assertEquals(24, wall.items.size());

        // Clicking cell 0 opens TaProfileActivity for the first loaded user.
        wall.gridView.performItemClick(null, 0, 0);
        Intent profile = started();
        assertEquals(TaProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((UserProfile) wall.items.get(0)).getUsername(), profile.getStringExtra("user"));
    }

    @Test
    public void theWallSortsByFollowsOpensTheArticlesAndSearchesWithTheFilters() throws Exception {
        // old falls inside the 62 to 65 age range used below and fan does not. The two setUser
        // requests link me to old and fan to me, so sort entries 1 and 2 each list exactly one
        // user.
        String fan = user("Fan", 384, 28);
        String old = user("Old", 384, 63);
        request("setUser", "username", old, "type", 0);
        as(fan, "setUser", null, "username", me, "type", 0);
        openMain();
        WallFragment wall = (WallFragment) main.getSupportFragmentManager().findFragmentByTag("Wall");
        String[] shown = { old, fan };
        for (int entry = 1; entry <= 2; entry++) {
            sort(wall, entry);
            String user = shown[entry - 1];
            // The wait checks size and name together, since the list may briefly still hold the
            // previous sort's single user before the new reply arrives.
            await(() -> wall.items.size() == 1 && ((UserProfile) wall.items.get(0)).getUsername().equals(user));
            assertEquals(user, ((UserProfile) wall.items.get(0)).getUsername());
        }
        // Entry 3 reloads nothing; it starts ContentsActivity instead.
        sort(wall, 3);
        assertEquals(ContentsActivity.class.getName(), started().getComponent().getClassName());

        wall.searchButton.performClick();
        assertTrue(wall.filterDialog.isShowing());
        ((WallSearchDialog) wall.filterDialog).onSearch(-1, 62, 65, -1, -1, -1, -1, -1);
        await(() -> wall.items.size() == 1 && ((UserProfile) wall.items.get(0)).getUsername().equals(old));
        assertEquals(62, new UserAccount(app).getSearchCondition().getAgeMin());
        // The saved filters hold for the next loads of the whole wall.
        wall.onHeaderRefresh(wall.refreshView);
        // After a fresh header refresh the single result still comes back, so the filters were
        // taken from UserAccount rather than applied to one load only.
        await(() -> wall.pageIndex == 2);
        assertEquals(old, ((UserProfile) wall.items.get(0)).getUsername());
        assertEquals(1, wall.items.size());
    }

    @Test
    public void aLaunchedMeetTopsMyMeetsWhenTheyOpen() throws Exception {
        openMain();
        // An avatar is stored, which a launch needs.
        new UserAccount(app).putInt2("prostate", 8);
        MeetFragment meet = tab("Meet");
        meet.launchButton.performClick();
        // The launch form is opened from the exact intent the Meet tab started, so its result can
        // be handed back to main under that same request.
        Intent launch = started();
        MeetLaunchActivity form = open(MeetLaunchActivity.class, launch);
        ((TextView) form.findViewById(R.id.et_subject)).setText("爬山");
        click(form, R.id.btn_submit);
        // CONFIRM answers the once-a-day notice that submit raises; the form then finishes with
        // its result, which receiveResult hands to main because Robolectric does not pass results
        // between activities by itself.
        press(CONFIRM);
        await(() -> form.isFinishing());
        shadowOf(main).receiveResult(launch, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // My list was not open yet: it shows the new meet when it opens.
        meet.myTab.performClick();
        MeetListView mine = (MeetListView) meet.findViewById(R.id.meetMyListView);
        assertEquals("爬山", ((RoomInfo) mine.getAdapter().getItem(0)).getString("subject"));
    }

    @Test
    public void eachSettingsRowOpensItsScreen() throws Exception {
        openMain();
        SettingsFragment settings = tab("Settings");
        assertEquals("Carol", ((TextView) settings.findViewById(R.id.userNameTitle)).getText().toString());
        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i, so both must change together.
        int[] rows = { R.id.myProfile, R.id.toAccount, R.id.settingsAccount, R.id.voice, R.id.qsShop,
                R.id.serversetting, R.id.feedback };
        Class<?>[] screens = { MyProfileActivity.class, AccountActivity.class, SettingsAccountActivity.class,
                ContentsActivity.class, ShopActivity.class, PayVipActivity.class, FeedbackActivity.class };
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }

        settings.findViewById(R.id.tipVoiceMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, new UserAccount(app).getInt("tip_ring", 0));

        settings.findViewById(R.id.about).performClick();
        assertTrue(dialogMessage().startsWith("Chat\n版本 V1.0\n"));

        settings.findViewById(R.id.update).performClick();
        // The update check answers asynchronously, so the test waits until the about dialog has
        // been replaced as the latest dialog by the update offer.
        await(() -> dialogMessage().startsWith("发现新版本"));
        assertEquals("发现新版本！修复了一些问题。", dialogMessage());

        settings.findViewById(R.id.switchAccount).performClick();
        // Switching account asks first; only after CONFIRM does the login screen start.
        press(CONFIRM);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
