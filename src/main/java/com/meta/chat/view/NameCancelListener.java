/*
 * Cancel button handler for ProfileNameDialog: it closes the dialog without reporting a name.
 */
package com.meta.chat.view;

import android.view.View;

class NameCancelListener implements View.OnClickListener {
	final ProfileNameDialog dialog;
	NameCancelListener(ProfileNameDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
