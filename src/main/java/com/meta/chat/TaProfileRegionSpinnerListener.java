package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

class TaProfileRegionSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;
    TaProfileRegionSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Kept so the height listener can reselect it after rebuilding heightMaxSpinner.
        activity.heightMaxText=adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
