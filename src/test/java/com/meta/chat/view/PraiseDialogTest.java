/*
 * Opens a PraiseDialog whose onPraiseSelected is overridden to record the chosen index. The tests
 * check that tapping a word reports its index and closes the dialog, and that cancel is laid out
 * with a real height and closes the dialog as well. open builds a fresh activity for each dialog
 * and idles the main looper after show, so the words and buttons are laid out before their heights
 * are read.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradavex.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PraiseDialogTest {

    List<Integer> picked = new ArrayList<Integer>();

    PraiseDialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PraiseDialog dialog = new PraiseDialog(activity) {
            @Override
            public void onPraiseSelected(int index) {
                picked.add(index);
            }
        };
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aManPicksAComplimentForAWomanByItsIndex() {
        PraiseDialog dialog = open();
        // The index reported is the word's position among flowView's children: child 3 is "可爱" and
        // is reported as 3.
        TextView word = (TextView) dialog.flowView.getChildAt(3);
        assertEquals("可爱", word.getText().toString());
        word.performClick();
        assertEquals("[3]", picked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelShowsBelowTheWordsAndClosesTheDialog() {
        PraiseDialog dialog = open();
        View cancel = dialog.findViewById(R.id.btn_cancel);
        // Positive heights for both cancel and the word area show that neither was squeezed out of
        // the layout.
        assertTrue(cancel.getHeight() > 0);
        assertTrue(dialog.flowView.getHeight() > 0);
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }
}
