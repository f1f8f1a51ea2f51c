/*
 * Spinner handler that stores the selected position itself in nowCar, without mapping it to any
 * option value.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

class IndexSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    IndexSpinnerListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        this.activity.nowCar = index;
    }

    /**
     * When nothing is selected, nowCar keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
