/*
 * Checks two pickers. CustomSpinner opens an AlertDialog listing its adapter's items when clicked
 * and takes the tapped item as its selection. WheelView, once a touch ends, settles on the row
 * nearest its scroll offset and reports it to its listener. Both run inside a Robolectric activity
 * and are driven only through public calls and touch events.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradavex.app.R;
import com.meta.chat.app.AppTesting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The spinner that picks from a list dialog, and the wheel picker. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Object> picked = new ArrayList<Object>();

    @Test
    public void spinnerOpensItsItemsInAListDialogAndTakesThePick() {
        CustomSpinner spinner = new CustomSpinner(activity);
        spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_listitem, Arrays.asList("不限", "160", "170")));
        spinner.setItemsTitle("身高");
        // The click opens the list dialog. getLatestDialog fetches it, and AppTesting.find looks
        // up its ListView in the dialog's view tree.
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = AppTesting.find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 2, 2);
        // Adapter position 2, "170", becomes the spinner's selected item.
        assertEquals("170", spinner.getSelectedItem());
    }

    @Test
    public void wheelSettlesOnTheNearestRowAndReportsIt() {
        WheelView wheel = new WheelView(activity);
        wheel.setItems(Arrays.asList("150", "160", "170", "180"));
        wheel.setOnItemSelectListener((position, item) -> picked.add(position + ":" + item));
        activity.setContentView(wheel);
        // Idling after setContentView lets layout run before itemHeight is read.
        shadowOf(Looper.getMainLooper()).idle();
        int row = wheel.itemHeight;

        // A third of a row past "170" goes back to it, two thirds go on to "180".
        for (int y : new int[] { 2 * row + row / 3, 2 * row + 2 * row / 3 }) {
            wheel.scrollTo(0, y);
            // A lone ACTION_UP, with no DOWN or MOVE before it, is what sets off the settling.
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // 500 ms of looper time lets the settling run and the listener fire before the next
            // offset is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("[2:170, 3:180]", picked.toString());
    }
}
