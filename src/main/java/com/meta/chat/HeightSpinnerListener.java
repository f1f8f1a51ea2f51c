/*
 * Keeps MyProfileEditActivity.nowHeight in step with a height spinner whose items are plain
 * strings, not SimpleOption values. Each selection turns the label at that position into an
 * integer.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class HeightSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;
    private final List values;

    HeightSpinnerListener(MyProfileEditActivity myProfileEditActivity, List list) {
        this.activity = myProfileEditActivity;
        this.values = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: "172" stores 172. The list must be in the spinner's order and hold only
        // Strings, or the cast throws ClassCastException.
        String value = (String) this.values.get(position);
        // The two open-ended labels map to 0 and 300. Every other entry must be a plain integer
        // string, or Integer.valueOf throws NumberFormatException.
        if (value.equals("150以下")) {
            this.activity.nowHeight = 0;
        } else if (value.equals("190以上")) {
            this.activity.nowHeight = 300;
        } else {
            this.activity.nowHeight = Integer.valueOf(value).intValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
