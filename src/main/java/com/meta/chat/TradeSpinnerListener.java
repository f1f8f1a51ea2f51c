/*
 * Keeps nowTrade on the profile edit activity equal to the value of the picked trade option. The
 * option is found by looking up the spinner position in the list given at construction.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.SimpleOption;

import java.util.List;

class TradeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;
    /**
     * A raw list of SimpleOption; any other element type fails the cast in onItemSelected.
     */
    private final List options;

    TradeSpinnerListener(MyProfileEditActivity myProfileEditActivity, List list) {
        this.activity = myProfileEditActivity;
        this.options = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the option's value, not its position, so this list must be in the same order as
        // the spinner's adapter.
        this.activity.nowTrade = ((SimpleOption) this.options.get(position)).getValue();
    }

    /**
     * nowTrade keeps its last value when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
