/*
 * Robolectric test of AccountActivity. It prepares one paid good and one impression, then opens
 * the activity and waits for both lists to fill. It then checks their contents, and checks that
 * the top-right button starts ShopActivity and finishes the account screen.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dradavex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My account (AccountActivity), as the settings tab opens it: the goods I hold and the
 * impressions I received, from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends ProfileTesting {

    @Test
    public void myAccountShowsMyGoodsAndTheImpressionsIReceived() throws Exception {
        // A chat card that the test itself has paid, and an impression from the other user.
        paid(1, 30);
        // The setTag call names me as the tagged user, with tag index 0.
        asTa("setTag", null, "username", me, "name", "Alice", "tag", 0);
        final AccountActivity activity = open(AccountActivity.class, new Intent(app, AccountActivity.class));
        final GridView goods = (GridView) activity.findViewById(R.id.goodsList);
        final ViewGroup words = (ViewGroup) activity.findViewById(R.id.tv_wordflow);
        // Both lists fill later than the activity opens, so the test waits until the goods adapter
        // exists and at least one word view has been added.
        await(() -> goods.getAdapter() != null && words.getChildCount() > 0);
        // One paid good gives exactly one grid cell, and the empty-state views stay hidden.
        assertEquals(1, goods.getAdapter().getCount());
        View good = goods.getAdapter().getView(0, null, goods);
        assertEquals("私信包月", ((TextView) good.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nogood).getVisibility());
        // The impression label shows the tag's text followed by its count, x1 for a single
        // impression.
        assertEquals("温柔 x1", ((TextView) words.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noaward).getVisibility());
        // The title's right button leads to the shop in its place.
        activity.getWindow().getDecorView().findViewById(R.id.top_right_button).performClick();
        assertEquals(ShopActivity.class.getName(), started().getComponent().getClassName());
        // Opening the shop finishes the account screen instead of stacking on top of it.
        assertTrue(activity.isFinishing());
    }
}
