/*
 * A focusable PopupWindow that closes on outside touches, on key releases and on touches to its
 * content.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.PopupWindow;

public class DismissablePopup extends PopupWindow {

	View contentView;
	
	public DismissablePopup(View layout, int width, int height) {
		
		super(layout, width, height, true);
		
		this.contentView = layout;
	
		setOutsideTouchable(true);
		contentView.setClickable(true);
		// Lets the content view take focus, so the key listener receives key events.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new PopupKeyListener(this));
		contentView.setOnTouchListener(new PopupTouchListener(this));
		
		update();
	}
	
}
