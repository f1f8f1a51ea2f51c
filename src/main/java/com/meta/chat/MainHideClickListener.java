/*
 * Click listener that hides MainActivity's msgTip with GONE, so the tip also stops taking layout
 * space.
 */
package com.meta.chat;

import android.view.View;

class MainHideClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainHideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.msgTip.setVisibility(View.GONE);
    }
}
