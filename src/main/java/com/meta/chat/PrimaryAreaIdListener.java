/*
 * Selection handler that records the chosen city-level OptionItem for the region, then copies its
 * value into activity.region.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.OptionItem;

class PrimaryAreaIdListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    PrimaryAreaIdListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // At position 0 the choice is read from spinnerRegionArea's current selection instead of
        // from the adapter passed in.
        if (position > 0) {
            this.activity.regionChoice = (OptionItem) adapterView.getItemAtPosition(position);
        } else {
            this.activity.regionChoice = (OptionItem) this.activity.spinnerRegionArea.getSelectedItem();
        }
        // regionChoice must be non-null here, or getValue throws.
        this.activity.region = this.activity.regionChoice.getValue();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
