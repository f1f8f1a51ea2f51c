/*
 * Robolectric tests of the audio-book screens. ContentsActivity lists articles page by page,
 * DetailActivity shows one article with its episodes, VoiceService plays an episode and shows its
 * controls in a notification, and a chat can share an episode to its peer. Each test logs in with
 * ChatActivityTest.logIn and assigns service, which the @After method disconnects. Pages and
 * pictures load from the local backend, so tests wait on the page counter, item counts or child
 * views. open builds and sets up an activity from an intent, and next takes the intent an activity
 * started last.
 */
package com.meta.chat;

import static com.meta.chat.ChatActivityTest.logIn;
import static com.meta.chat.app.AppTesting.await;
import static com.meta.chat.app.AppTesting.idle;
import static com.meta.chat.app.AppTesting.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.app.VoiceService;
import com.meta.chat.ice.IceSession;
import com.meta.chat.model.Article;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The audio-book pages: the articles, an article with its episodes, their playback and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ContentsActivityTest {
    MsService service;

    @After
    public void endTheSession() {
        service.disconnect();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theArticlesComeInPagesAndATapOpensOne() throws Exception {
        service = logIn("alice", 384);
        ContentsActivity contents = open(ContentsActivity.class, new Intent(MsApplication.getInstance(), ContentsActivity.class));
        // page holds the next page to ask for: 2 after the first load, which brought 2 articles.
        await(() -> contents.page == 2);
        assertEquals(2, contents.items.size());
        // The next page has no more articles; a pull down loads the first page again in place.
        contents.onFooterRefresh(null);
        // The empty next page still advances page to 3 and leaves the list as it was.
        await(() -> contents.page == 3);
        assertEquals(2, contents.items.size());
        // The header refresh loads page 1 again in place, so page returns to 2 and the count stays
        // 2.
        contents.onHeaderRefresh(null);
        await(() -> contents.page == 2);
        assertEquals(2, contents.items.size());

        ListView list = (ListView) contents.findViewById(R.id.booklist);
        // A cell that showed an article without a title picture shows the next one's picture.
        contents.items.add(new Article("{'subject':'无图'}"));
        // Position 2 is the added article without a picture, so its cell hides grid_icon; the same
        // cell reused for article 0 must show it again.
        View cell = contents.adapter.getView(2, null, list);
        assertEquals(View.GONE, cell.findViewById(R.id.grid_icon).getVisibility());
        assertEquals(View.VISIBLE, contents.adapter.getView(0, cell, list).findViewById(R.id.grid_icon).getVisibility());
        // Removing the added article restores the two loaded ones before the tap.
        contents.items.remove(2);
        shadowOf(list).performItemClick(1);
        Intent detail = next(contents);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping item 1 opens DetailActivity with the article id 2 in its extras.
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    @Test
    public void anArticleShowsItsTextAndPicturesAndAFreeEpisodePlaysWithThePauseInTheNotification() throws Exception {
        service = logIn("alice", 384);
        Intent intent = new Intent(MsApplication.getInstance(), DetailActivity.class).putExtra("id", 1).putExtra("tit", "城市夜读：慢下来");
        DetailActivity detail = open(DetailActivity.class, intent);
        LinearLayout content = (LinearLayout) detail.findViewById(R.id.conview);
        // The content fills asynchronously with three children; child 1 is a picture block whose
        // second child goes GONE once the image has loaded.
        await(() -> content.getChildCount() == 3);
        assertEquals("城市夜读：慢下来", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("夜深了"));
        RelativeLayout picture = (RelativeLayout) content.getChildAt(1);
        await(() -> picture.getChildAt(1).getVisibility() == View.GONE);
        assertNotNull(((ImageView) picture.getChildAt(0)).getDrawable());

        // Episode 0 is for VIP members; episode 1 is free to try.
        detail.onItemClick(detail.gridView, null, 0, 0);
        // Episode 0 starts PayVipActivity and plays nothing.
        assertEquals(PayVipActivity.class.getName(), next(detail).getComponent().getClassName());
        // The shadow player reports a 3000 ms length for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        detail.onItemClick(detail.gridView, null, 1, 1);
        List<Intent> started = shadowOf(MsApplication.getInstance()).getAllStartedServices();
        // The newest started service intent carries the free episode's URL.
        Intent play = started.get(started.size() - 1);
        assertTrue(play.getStringExtra("url").endsWith("upload/lesson2.wav"));
        // Android creates the service and hands it the intent; the player reports that it is prepared.
        VoiceService voice = Robolectric.buildService(VoiceService.class, play).create().startCommand(0, 1).get();
        // invokePreparedListener runs the service's prepared callback, which starts playback.
        shadowOf(VoiceService.player).invokePreparedListener();
        assertTrue(VoiceService.player.isPlaying());
        // The bar under the page follows the playback.
        SeekBar progress = (SeekBar) detail.findViewById(R.id.skbProgress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> progress.getProgress() > 0);
        // After 1 s of a 3000 ms clip the bar shows 33, as 1000 × 100 / 3000 rounded down.
        assertEquals(33, progress.getProgress());

        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification, looked up by id 200.
        Notification shown = shadowOf(notifications).getNotification(200);
        // apply inflates the notification's RemoteViews into real views, so its button can be
        // tapped.
        View bar = shown.contentView.apply(detail, new FrameLayout(detail));
        assertEquals("城市夜读：慢下来--第二讲 茶香", ((TextView) bar.findViewById(R.id.title_music_name)).getText().toString());
        bar.findViewById(R.id.notifi_btnPlayUrl).performClick();
        // The tap's effect is posted, so the looper is idled before playback is checked.
        idle();
        assertFalse(VoiceService.player.isPlaying());
        // As on a device, a released player takes no more calls.
        shadowOf(VoiceService.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        voice.onDestroy();

        // Started again in the same process, the service plays the episode again.
        voice = Robolectric.buildService(VoiceService.class, play).create().startCommand(0, 2).get();
        shadowOf(VoiceService.player).invokePreparedListener();
        assertTrue(VoiceService.player.isPlaying());
        voice.onDestroy();
    }

    @Test
    public void anEpisodeIsSharedFromTheChatToThePeer() throws Exception {
        service = logIn("carla", 385);
        List<String> atBob = new ArrayList<String>();
        IceSession bob = peer("bob", atBob);
        ChatActivity chat = ChatActivityTest.chat("bob", "Bob");
        // bookPlay starts ContentsActivity; its intent opens the screen from the chat.
        chat.sendView.findViewById(R.id.bookPlay).performClick();
        ContentsActivity contents = open(ContentsActivity.class, next(chat));
        await(() -> contents.items.size() == 2);
        shadowOf((ListView) contents.findViewById(R.id.booklist)).performItemClick(0);
        DetailActivity detail = open(DetailActivity.class, next(contents));
        await(() -> detail.gridView.getAdapter() != null);
        detail.onItemClick(detail.gridView, null, 1, 1);
        // From a chat, tapping the free episode shows a list dialog, and item 1 shares the episode
        // with the peer.
        ChatActivityTest.pick(1);
        await(() -> atBob.size() == 1);
        // The shared message names sharebook and the episode's URL on the local backend.
        assertTrue(atBob.get(0), atBob.get(0).contains("utype::sharebook;url::http://127.0.0.1:30480/upload/lesson2.wav"));
        bob.destroy();
    }
}
