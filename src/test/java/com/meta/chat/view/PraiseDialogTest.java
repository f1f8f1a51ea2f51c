package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PraiseDialogTest {

    @Test
    public void aManPicksAComplimentForAWomanByItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<Integer>();
        PraiseDialog dialog = new PraiseDialog(activity) {
            @Override
            public void onPraiseSelected(int index) {
                picked.add(index);
            }
        };
        dialog.show();
        TextView word = (TextView) dialog.flowView.getChildAt(3);
        assertEquals("可爱", word.getText().toString());
        word.performClick();
        assertEquals("[3]", picked.toString());
        assertFalse(dialog.isShowing());
    }
}
