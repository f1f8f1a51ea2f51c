/*
 * Drives the app's dialogs inside a Robolectric activity and records every callback in picked.
 * Each test checks the text the dialog shows, what it reports and that it closes. Tests reach
 * widgets through ShadowDialog or findViewById, click them, and idle the main looper so queued
 * dismissals run before the assertions. JUnit builds a new instance for each test, so activity and
 * picked start fresh every time.
 */
package com.meta.chat.view;

import static com.meta.chat.app.AppTesting.find;
import static com.meta.chat.app.AppTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Confirm, list, sort and name dialogs: they show their texts and call back the choice. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * setup() takes the activity through create, start and resume, so dialogs shown from it have a
     * window to attach to.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Object> picked = new ArrayList<Object>();

    @Test
    public void confirmDialogRunsTheCallbackOnlyOnConfirmAndEveryButtonCloses() {
        // Cancel is clicked first, so an empty picked list proves the callback runs only on
        // confirm.
        DialogHelper.showConfirmDialog(activity, "确定删除吗？", msg -> picked.add("confirmed"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal that the click queued run before isShowing is read.
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(picked.isEmpty());

        // The first dialog is already dismissed, so a second one is opened; getLatestDialog now
        // returns the new dialog.
        DialogHelper.showConfirmDialog(activity, "确定删除吗？", msg -> picked.add("confirmed"));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, picked.size());
        assertFalse(dialog.isShowing());

        // The about box passes no listener: its button still closes it.
        MessageDialog about = new MessageDialog(activity).setTitle("关于").setMessage("版本 V1.0").setNeutralButton("确定", null);
        about.show();
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(about.isShowing());
    }

    @Test
    public void listDialogShowsItsItemsAndReportsTheTappedOne() {
        ListDialog dialog = new ListDialog(activity);
        dialog.setItems(new String[] { "删除对话", "删除全部" }, (position, item) -> picked.add(position + ":" + item))
                .setDialogTitle("对话").show();
        idle();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Builds row 1 straight from the adapter and reads its text_item label, which checks that
        // the items reached the adapter in order.
        assertEquals("删除全部", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_item)).getText().toString());
        // Position 1 stands for a tap on the second row. The listener gets both position and item,
        // so picked becomes "1:删除全部".
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("[1:删除全部]", picked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortPopupReportsThePickedOrderAndCloses() {
        View anchor = new View(activity);
        // The anchor is placed in the activity's content view before showAt uses it, so the popup
        // has a window to show against.
        activity.setContentView(anchor);
        SortPopup popup = new SortPopup(activity.getApplicationContext());
        popup.setItems(new String[] { "缘分空间", "我关注的人", "关注我的人", "同城听书" });
        popup.setOnSortSelectListener(position -> picked.add(position));
        popup.showAt(anchor);
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the third label. This listener receives only the position, so picked
        // becomes "[2]".
        list.performItemClick(null, 2, 2);
        assertEquals("[2]", picked.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void nameDialogHandsOnTheTrimmedNameAndNothingForBlanks() {
        // Overriding onNameConfirmed captures whatever name the dialog decides to hand on.
        ProfileNameDialog dialog = new ProfileNameDialog(activity, "旧名") {
            @Override
            public void onNameConfirmed(String name) {
                picked.add(name);
            }
        };
        dialog.show();
        EditText edit = (EditText) dialog.findViewById(R.id.et_uname);
        assertEquals("旧名", edit.getText().toString());
        // A name of only spaces must not reach onNameConfirmed.
        edit.setText("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(picked.isEmpty());
        // show is called again before the second try, whatever state the blank submit left the
        // dialog in.
        dialog.show();
        // The surrounding spaces are trimmed, so " 小明 " arrives as "小明". After a good name the
        // dialog closes.
        edit.setText(" 小明 ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("[小明]", picked.toString());
        assertFalse(dialog.isShowing());
    }
}
