/*
 * Whenever the microphone popup closes, for any reason, stops the recording and resets the mic
 * button to the blank drawable.
 */
package com.meta.chat.view;

import android.widget.PopupWindow;

import com.dradavex.app.R;

	class PopupDismissListener implements PopupWindow.OnDismissListener {
    	final SendExtraView extraView;
    	
    	PopupDismissListener(SendExtraView extraView) {
            this.extraView = extraView;
        }

        @Override
        public void onDismiss() {
            extraView.micPopup.stopRecord();
            extraView.micButton.setBackgroundResource(R.drawable.blank);
        }
    }
