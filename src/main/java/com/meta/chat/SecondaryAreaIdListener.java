/*
 * Selection handler that records the chosen city-level OptionItem for the hometown, then copies
 * its value into activity.natives.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.OptionItem;

class SecondaryAreaIdListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    SecondaryAreaIdListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // At position 0 the choice is read from spinnerNativeArea's current selection instead of
        // from the adapter passed in.
        if (position > 0) {
            this.activity.nativeChoice = (OptionItem) adapterView.getItemAtPosition(position);
        } else {
            this.activity.nativeChoice = (OptionItem) this.activity.spinnerNativeArea.getSelectedItem();
        }
        // nativeChoice must be non-null here, or getValue throws.
        this.activity.natives = this.activity.nativeChoice.getValue();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
