/*
 * Records the text of the item picked in the maximum age spinner on the edit activity, so the
 * maximum survives when the age listener rebuilds that spinner's list.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

class TaProfileAgeMaxSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TaProfileEditActivity activity;
    TaProfileAgeMaxSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        // TaProfileAgeSpinnerListener reads this text to reselect the maximum age after it
        // rebuilds that list.
        activity.ageMaxText = adapterView.getItemAtPosition(pos).toString();
    }
    /**
     * Clearing the selection leaves ageMaxText as it was.
     */
    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // Do nothing.
    }
}
