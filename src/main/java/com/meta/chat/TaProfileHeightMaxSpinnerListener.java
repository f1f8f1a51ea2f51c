/*
 * Records the text of the item picked in the maximum height spinner on the edit activity, in
 * heightMaxText.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

class TaProfileHeightMaxSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;
    TaProfileHeightMaxSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Kept so the height listener can reselect it after rebuilding heightMaxSpinner.
        activity.heightMaxText=adapterView.getItemAtPosition(i).toString();
    }

    /**
     * A cleared selection keeps the last stored text.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
