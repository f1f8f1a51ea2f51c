/*
 * Spinner handler that stores the selected position itself in nowHousing, without mapping it to
 * any option value.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

class PositionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    PositionSpinnerListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.nowHousing = position;
    }

    /**
     * When nothing is selected, nowHousing keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
