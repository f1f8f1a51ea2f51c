/*
 * Checks, with native graphics, that pictures and long texts render where they should. A gallery
 * photo travels to a peer and back and shows in both chat rows, a long message stays on screen
 * beside the avatar, and a VIP's search dialog keeps its buttons whole and on screen. Unlike the
 * other screen tests there is no shared base class: the chat tests log in through
 * ChatActivityTest's helpers and keep the service in a field so @After can disconnect it, while
 * the search test builds a bare activity and account of its own.
 */
package com.meta.chat;

import static com.meta.chat.app.AppTesting.await;
import static com.meta.chat.app.AppTesting.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dradavex.app.R;
import com.meta.chat.app.MsService;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.IceSession;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.SearchDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screens as the start draws them, with native graphics: pictures are decoded from their files and
 * texts take their real sizes. They run in a JVM of their own (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderedScreensTest {
    MsService service;
    /**
     * nanoTime makes the user new to the server in each test.
     */
    String me = "carla" + System.nanoTime();

    @After
    public void endTheSession() {
        // service is null when a test never logs in, as the search test doesn't, or when logging
        // in failed.
        if (service != null) {
            service.disconnect();
        }
    }

    /** The picture that ChatActivityTest.pickPhoto picks: 40 x 30, blue. */
    static boolean showsThePhoto(ImageView view) {
        // Returns false while the view has no drawable or a non-bitmap one, so await keeps polling
        // until the decoded picture is set.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre of the expected 40 x 30 picture; the loose bounds (blue above 200,
        // red below 60) accept small colour shifts from decoding.
        int pixel = bitmap.getPixel(20, 15);
        return bitmap.getWidth() == 40 && bitmap.getHeight() == 30 && Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void aGalleryPictureReachesThePeerAndShowsInBothChats() throws Exception {
        service = ChatActivityTest.logIn(me, 385);
        final List<String> atBob = new ArrayList<String>();
        // The peer's incoming messages collect in atBob, which the test polls.
        IceSession bob = peer("bob", atBob);
        ChatActivity chat = ChatActivityTest.chat("bob", "Bob");
        chat.sendView.findViewById(R.id.sendmore).performClick();
        ChatActivityTest.pickPhoto(chat);
        await(() -> atBob.size() == 1);
        String sent = atBob.get(0);
        // The sent text must carry the picture type and a key id starting with P.
        assertTrue(sent, sent.contains("utype::picture;keyid::P"));
        // Row 0 is my outgoing message, so its picture is in send_img.
        ImageView mine = (ImageView) ChatActivityTest.row(chat, 0).findViewById(R.id.send_img);
        await(() -> showsThePhoto(mine));
        assertTrue(showsThePhoto(mine));
        // The gallery keeps its picture; the cache has a copy.
        assertTrue(new File(chat.getCacheDir(), "photo.png").exists());

        // Her chat fetches the picture from the server; here it comes back from her.
        bob.sendMessage(me, sent.substring(sent.indexOf("<u ")), null);
        // The echo lands as the second message, row 1, whose picture is in rec_img.
        await(() -> chat.messages.size() == 2);
        ImageView hers = (ImageView) ChatActivityTest.row(chat, 1).findViewById(R.id.rec_img);
        await(() -> showsThePhoto(hers));
        assertTrue(showsThePhoto(hers));
        bob.destroy();
    }

    @Test
    public void aLongMessageThatISendWrapsBesideMyAvatar() throws Exception {
        service = ChatActivityTest.logIn(me, 385);
        ChatActivity chat = ChatActivityTest.chat("bob", "Bob");
        // Forty CJK characters with no spaces, so the text can only fit by wrapping inside the
        // bubble.
        ChatActivityTest.type(chat, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        View row = ChatActivityTest.row(chat, 0);
        int[] bubble = new int[2];
        row.findViewById(R.id.content).getLocationOnScreen(bubble);
        int[] avatar = new int[2];
        View head = row.findViewById(R.id.head_me);
        head.getLocationOnScreen(avatar);
        // The bubble's left edge must stay on screen and the avatar's right edge within the
        // display width; a bubble that grew instead of wrapping would push one of them off.
        assertTrue(bubble[0] >= 0);
        assertTrue(avatar[0] + head.getWidth() <= chat.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void aVipReachesSearchBelowTheAdvancedFilters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAccount account = new UserAccount(activity);
        // A profile parsed from JSON with only isvip set, so the dialog sees a VIP and should show
        // more_search.
        account.saveProfile(new UserProfile("{'isvip':'true'}"));
        // The callbacks are empty because the test only looks at the layout.
        SearchDialog dialog = new SearchDialog(activity, account.getSearchCondition()) {
            @Override
            public void onSearch(int city, int minAge, int maxAge, int minHeight, int maxHeight, int edu, int mar, int salary) {
            }

            @Override
            public void onAdvancedSearch() {
            }
        };
        dialog.show();
        // Runs the main looper's pending work so the dialog is laid out before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.more_search).getVisibility());
        for (int id : new int[] { R.id.back, R.id.startSearch }) {
            View button = dialog.findViewById(id);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // The button's bottom must be within the display height, so the filters above can't
            // push it below the screen.
            assertTrue(at[1] + button.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);
            // Whole, as high as it wants to be.
            int height = button.getHeight();
            // Measures again with the laid-out width exact and the height unconstrained; equal
            // heights mean the layout didn't squeeze the button.
            button.measure(View.MeasureSpec.makeMeasureSpec(button.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(button.getMeasuredHeight(), height);
        }
    }
}
