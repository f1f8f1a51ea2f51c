/*
 * Back button handler that finishes TaProfileEditActivity without calling saveCondition.
 */
package com.meta.chat;

import android.view.View;

class TaProfileBackClickListener implements View.OnClickListener{
    final TaProfileEditActivity activity;
    TaProfileBackClickListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
