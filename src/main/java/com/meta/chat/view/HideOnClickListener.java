/*
 * On click, hides the send view's face panel if it is showing; a panel that is already hidden
 * stays as it is.
 */
package com.meta.chat.view;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final SendView sendView;

    HideOnClickListener(SendView sendView) {
        this.sendView = sendView;
    }

    @Override
    public void onClick(View view) {
        if (sendView.faceView.getVisibility() == View.VISIBLE)
            sendView.faceView.setVisibility(View.GONE);
    }
}
