/*
 * Key handler for DismissablePopup. Any key event other than ACTION_DOWN is consumed and closes a
 * showing popup. Down events return false and pass on.
 */
package com.meta.chat.view;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final DismissablePopup popup;
	
	PopupKeyListener(DismissablePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result =false;
		if(event.getAction() != KeyEvent.ACTION_DOWN){
			result=true;
			if(popup.isShowing()){
				popup.dismiss();
			}
		}
		return result;
	}

}
