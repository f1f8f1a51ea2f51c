/*
 * Touch handler for DismissablePopup: any touch on the content closes a showing popup, and
 * returning false lets the touch continue.
 */
package com.meta.chat.view;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final DismissablePopup popup;
	
	PopupTouchListener(DismissablePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(popup.isShowing()){
			popup.dismiss();
		}
		return false;
	}
	
}
