/*
 * Drives the other user's profile screen, TaProfileActivity, against the test backend and checks
 * both what it shows and what it stores. Each test first seeds the other user's account or its own
 * relation through the inherited helpers (asTa, request, paid, peer). It then opens the screen
 * with openTa, acts on it with clicks and menu picks, and checks three places: the views, the
 * server's copy through profileOf, and the local RelateDao rows. Seeding has to come before
 * openTa, because the screen reads the profile when it opens. Later server changes show only after
 * the refresh button or a new openTa.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageCache;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.dao.RelateDao;
import com.meta.chat.model.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Another user's profile (TaProfileActivity), opened as the wall and the chat open it, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaProfileActivityTest extends ProfileTesting {

    /**
     * Opens the screen with the same "user" and "name" extras that the chat and ChatActivity use,
     * so the later assertion on the chat intent can compare them.
     */
    TaProfileActivity openTa() throws Exception {
        Intent intent = new Intent(app, TaProfileActivity.class).putExtra("user", ta).putExtra("name", "Bob");
        final TaProfileActivity activity = open(TaProfileActivity.class, intent);
        // userProfile stays null until the profile request has been answered. Without this wait,
        // every text check would read the layout's defaults.
        await(() -> activity.userProfile != null);
        return activity;
    }

    @Test
    public void anotherUsersProfileShowsItsFieldsPhotosAndImpressions() throws Exception {
        // The key and value pairs go straight onto her server record. The numeric region, marital
        // and education codes come back as the words asserted below, and height gets a "cm"
        // suffix.
        asTa("setUserinfo", null, "height", 180, "region", 302, "mar", 1, "edu", 3, "profile", "喜欢旅行");
        // A type 11 upload becomes her avatar. It is listed under the key "U" plus her name, not
        // under the returned key, which is why only the type 13 reply is kept.
        asTa("upload", picture(0xff3366cc), "type", 11);
        String photo = String.valueOf(asTa("upload", picture(0xff66cc33), "type", 13));
        // The impression tag is set from my account, so her word flow shows tag 1 once, as "稳重
        // x1".
        request("setTag", "username", ta, "name", "Bob", "tag", 1);
        TaProfileActivity activity = openTa();
        assertEquals("Bob", text(activity, R.id.tv_name));
        assertEquals("广东深圳", text(activity, R.id.tv_region));
        assertEquals("180cm", text(activity, R.id.tv_height));
        assertEquals("未婚", text(activity, R.id.tv_mar));
        assertEquals("本科", text(activity, R.id.tv_edu));
        assertEquals("喜欢旅行", text(activity, R.id.tv_profile));
        // The album is the avatar key, then each photo key, then a trailing "obtain_photo" cell,
        // giving three cells here.
        assertEquals(Arrays.asList("U" + ta, photo, "obtain_photo"), activity.albumItems);
        // The cells size their photos; the grid keeps the height that its page gives it.
        GridView grid = (GridView) activity.findViewById(R.id.gv_alum);
        // Waits until the grid has made at least one cell, so the cells have sized their images
        // before the height check.
        avatar(grid);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, grid.getLayoutParams().height);
        assertEquals("稳重 x1", ((TextView) ((ViewGroup) activity.findViewById(R.id.tv_wordflow)).getChildAt(0)).getText());
        // Tapping the photo shows it, the avatar and the photo in the viewer.
        ((android.widget.GridView) activity.findViewById(R.id.gv_alum)).performItemClick(null, 1, 1);
        Intent viewer = started();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is opened at the tapped position.
        assertEquals(1, viewer.getIntExtra("index", -1));
        // The "alum" string lists only real images, each as {'item':key} followed by a comma. The
        // trailing "obtain_photo" cell is left out, so two items are sent for three cells.
        assertEquals("{'item':'U" + ta + "'},{'item':'" + photo + "'},", viewer.getStringExtra("alum"));
    }

    @Test
    public void refreshShowsTheAvatarThatSheChangedSinceTheProfileOpened() throws Exception {
        // The image cache in this test's files, as in the one process of a device, not in an earlier test's.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        // Both static instances are cleared before the screen opens, so neither keeps bitmaps that
        // an earlier test loaded under the same key.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        asTa("upload", picture(0xff3366cc), "type", 11);
        TaProfileActivity activity = openTa();
        GridView grid = (GridView) activity.findViewById(R.id.gv_alum);
        // The one-argument picture gives the first avatar a width of 40. The grid counts as loaded
        // only once a bitmap of that width is shown.
        await(() -> width(avatar(grid)) == 40);
        // A second avatar, 60 wide, now replaces hers on the server while the screen still shows
        // the one that is 40 wide.
        asTa("upload", picture(0xff66cc33, 60), "type", 11);
        // The grid had her avatar in memory at its size; the refresh fetches it again.
        click(activity, R.id.btn_refresh);
        // Only the refresh can bring in the 60 wide bitmap, because the avatar key "U" plus her
        // name is unchanged.
        await(() -> width(avatar(grid)) == 60);
        assertEquals(60, width(avatar(grid)));
    }

    /**
     * Returns the image of the first cell, which is the avatar because albumItems always begins
     * with the "U" key.
     */
    static ImageView avatar(GridView grid) throws Exception {
        await(() -> grid.getChildCount() > 0);
        return (ImageView) grid.getChildAt(0).findViewById(R.id.iv_alum);
    }

    /**
     * Gives 0 while no drawable, or a drawable that is not a bitmap, is set, so the await loops
     * keep polling instead of failing on null.
     */
    static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void theLoginDateAndContactAreForVipsOnly() throws Exception {
        asTa("setUserinfo", null, "mob", "13800000000");
        TaProfileActivity activity = openTa();
        // Without a paid membership, the login date and the phone number both show the same gate
        // label instead of their values.
        assertEquals("VIP会员可见 (查看)", text(activity, R.id.logindate));
        assertEquals("VIP会员可见 (查看)", text(activity, R.id.contact_info));
        // Either gated label leads to the membership payment screen.
        click(activity, R.id.contact_info);
        assertEquals(PayVipActivity.class.getName(), started().getComponent().getClassName());
        click(activity, R.id.logindate);
        assertEquals(PayVipActivity.class.getName(), started().getComponent().getClassName());
        // The screen is opened anew after the payment, because the gate is applied when the
        // profile is read.
        paid(3, 50);
        activity = openTa();
        // After the payment the login date is the text that the server's own profile gives, and
        // the contact field holds the seeded number.
        assertEquals(profileOf(ta).getLoginDateText(), text(activity, R.id.logindate));
        assertEquals("13800000000", text(activity, R.id.contact_info));
    }

    @Test
    public void aFollowSendsTheGreetingAndAnUnfollowUndoesIt() throws Exception {
        // Messages that reach her chat session land in this list, filled from the session's
        // listener.
        List<String> atTa = new ArrayList<String>();
        peer(ta, atTa);
        TaProfileActivity activity = openTa();
        // btn_4 toggles the follow. The same button is clicked again below to unfollow.
        click(activity, R.id.btn_4);
        // Each step is checked once the server has answered it: a profile asked for before the
        // unfollow reached the server would still say fav 1 and store the follow again.
        assertEquals("设置成功!", toast());
        assertEquals(1, profileOf(ta).getRelate().getInt("fav"));
        // The greeting travels through the chat server, so it arrives after the toast and has to
        // be awaited.
        await(() -> atTa.size() == 1);
        assertTrue(atTa.get(0).contains("我关注了你，认识一下吧"));
        // The follow is also kept in my local relation row, as attention 1.
        assertEquals(1, new RelateDao(app, me).findRelate(ta).getAttention());
        click(activity, R.id.btn_4);
        assertEquals("设置成功!", toast());
        // The unfollow clears both the server's fav and the local attention. No second greeting is
        // checked for.
        assertEquals(0, profileOf(ta).getRelate().getInt("fav"));
        assertEquals(0, new RelateDao(app, me).findRelate(ta).getAttention());
    }

    @Test
    public void theMenuBlocksAndUnblocks() throws Exception {
        TaProfileActivity activity = openTa();
        // blacklistReport opens a menu, and pick chooses an item by its label.
        click(activity, R.id.blacklistReport);
        pick("屏蔽");
        // The block request is asynchronous, so the test waits for its success toast before
        // reading the server.
        await(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, profileOf(ta).getRelate().getInt("denys"));
        // After a block, the local shield field holds the unblock label, which the menu offers on
        // the next open.
        assertEquals("取消屏蔽", new RelateDao(app, me).findRelate(ta).getShield());
        click(activity, R.id.blacklistReport);
        pick("取消屏蔽");
        await(() -> profileOf(ta).getRelate().getInt("denys") == 0);
        assertEquals(0, profileOf(ta).getRelate().getInt("denys"));
    }

    @Test
    public void anImpressionTagReachesTheUserWithItsChatOnce() throws Exception {
        List<String> atTa = new ArrayList<String>();
        peer(ta, atTa);
        TaProfileActivity activity = openTa();
        // btn_1 opens a dialog of impression words, and gv_praise holds one view per word.
        click(activity, R.id.btn_1);
        ViewGroup words = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gv_praise);
        // Child 3 is tag3 on the server, and its word is the one quoted in the message checked
        // below.
        words.getChildAt(3).performClick();
        // Both the server's count and the chat message come back asynchronously, so both are
        // awaited together.
        await(() -> profileOf(ta).getTags().getInt("tag3") == 1 && atTa.size() == 1);
        assertEquals(1, profileOf(ta).getTags().getInt("tag3"));
        assertTrue(atTa.get(0).contains("【印象】“帅气”，期待回复。"));
        // The local relation records that a praise was given, and the button checks this on the
        // next click.
        assertEquals(1, new RelateDao(app, me).findRelate(ta).getPraise());
        // The tag is given once: the button opens no second dialog.
        ShadowDialog.reset();
        click(activity, R.id.btn_1);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chatOpensTheConversationWithTheUser() throws Exception {
        // btn_3 passes on the user and name that the screen was opened with.
        click(openTa(), R.id.btn_3);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ta, chat.getStringExtra("user"));
        assertEquals("Bob", chat.getStringExtra("name"));
    }

    @Test
    public void aReportSendsItsReasonAboutTheUser() throws Exception {
        // The report item only starts ReportActivity with the user. Started intents are only
        // recorded here, so the test opens the report screen from that intent itself.
        click(openTa(), R.id.blacklistReport);
        pick("举报");
        Intent intent = started();
        assertEquals(ta, intent.getStringExtra("user"));
        ReportActivity report = open(ReportActivity.class, intent);
        // An empty reason is refused with a prompt toast, and the screen stays open.
        click(report, R.id.btn_submit);
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.et_info)).setText("发广告");
        click(report, R.id.btn_submit);
        // The screen finishes only after the server has accepted the report, and the success toast
        // follows.
        await(() -> report.isFinishing());
        assertEquals("举报成功，我们会尽快处理。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFreeChatsOfTheDayGateFollowAndImpressionUntilAChatCard() throws Exception {
        // A man who has used up his free chats with the user today.
        backend.register(me, "Al", 384, 25);
        // Logs in again so that the session belongs to the account that was just registered.
        request("login");
        Relation used = new Relation(ta, me);
        used.setStatus(10);
        // The local relation row is written before the screen opens, which is when the screen
        // reads it.
        new RelateDao(app, me).insertRelate(used);
        TaProfileActivity activity = openTa();
        // Neither the follow nor the impression is sent. The dialog's confirm button leads to the
        // shop, and the server's fav stays 0.
        click(activity, R.id.btn_4);
        click(activity, R.id.btn_1);
        press(CONFIRM);
        assertEquals(ShopActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, profileOf(ta).getRelate().getInt("fav"));
        // A chat card lifts the limit.
        paid(1, 30);
        // The same follow click now goes through to the server, which the fav change shows.
        click(activity, R.id.btn_4);
        await(() -> profileOf(ta).getRelate().getInt("fav") == 1);
        assertEquals(1, profileOf(ta).getRelate().getInt("fav"));
    }
}
