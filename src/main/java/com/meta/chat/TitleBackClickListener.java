/*
 * Finishes the bound ToolbarActivity on click. ToolbarActivity.initPage attaches this listener to
 * the toolbar's left button.
 */
package com.meta.chat;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

    final ToolbarActivity activity;

    TitleBackClickListener(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
