/*
 * Checks that SearchDialog's filters round-trip through the account. The dialog opens with the
 * account's saved SearchCondition, and onSearch is overridden to record the chosen city, ages and
 * heights and save every value back to that same condition. Opening a second dialog from the same
 * account then checks that each spinner shows its saved pick again. pick stands in for a tap in a
 * spinner's list dialog.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wall's search filters: what is picked is searched for, saved, and shown again next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The one account serves both dialogs, so the second open reads what the first one's onSearch
     * saved.
     */
    UserAccount account = new UserAccount(activity);
    String searched;

    SearchDialog open() {
        SearchDialog dialog = new SearchDialog(activity, account.getSearchCondition()) {
            @Override
            public void onSearch(int city, int minAge, int maxAge, int minHeight, int maxHeight, int edu, int mar, int salary) {
                // Only city, age and height go into searched; education, marriage and salary are
                // only saved.
                searched = city + " " + minAge + "-" + maxAge + " " + minHeight + "-" + maxHeight;
                account.getSearchCondition().saveConditions(city, minAge, maxAge, minHeight, maxHeight, edu, mar, salary);
            }

            @Override
            public void onAdvancedSearch() {
            }
        };
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Picks as the spinner's list dialog does, then lets the spinner's listener run. */
    void pick(CustomSpinner spinner, String label) {
        // Each adapter entry whose text equals label is passed to SpinnerItemListener with its
        // index. A missing label changes nothing; a repeated one is picked once per match, so the
        // last match wins.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(label)) {
                new SpinnerItemListener(spinner).onItemSelected(i, label);
            }
        }
        // Lets work queued by the pick, such as filling the city spinner, run before the next
        // pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFiltersAreSearchedSavedAndRestored() {
        SearchDialog dialog = open();
        pick(dialog.provinceSpinner, "广东");
        // Picking a province shows the city spinner, filled so that "深圳" can be found in it.
        assertEquals(View.VISIBLE, dialog.citySpinner.getVisibility());
        pick(dialog.citySpinner, "深圳");
        pick(dialog.ageMaxSpinner, "30");
        pick(dialog.ageMinSpinner, "25");
        pick(dialog.heightMinSpinner, "160");
        pick(dialog.heightMaxSpinner, "190以上");
        dialog.findViewById(R.id.startSearch).performClick();
        // "深圳" is sent as city 302. "190以上" is sent as a maximum height of 250, so the open-ended
        // label becomes a bound above the listed heights.
        assertEquals("302 25-30 160-250", searched);

        dialog = open();
        // Every label comes back, including "190以上" from the saved 250.
        assertEquals("广东", dialog.provinceSpinner.getSelectedItem().toString());
        assertEquals("深圳", dialog.citySpinner.getSelectedItem().toString());
        assertEquals("25", dialog.ageMinSpinner.getSelectedItem());
        assertEquals("30", dialog.ageMaxSpinner.getSelectedItem());
        assertEquals("160", dialog.heightMinSpinner.getSelectedItem());
        assertEquals("190以上", dialog.heightMaxSpinner.getSelectedItem());
    }
}
