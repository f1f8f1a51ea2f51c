/*
 * OK button handler for ProfileNameDialog: it passes the trimmed name on when that name is
 * non-empty, then closes the dialog in every case.
 */
package com.meta.chat.view;

import android.view.View;

class NameOkListener implements View.OnClickListener {
	final ProfileNameDialog dialog;
	NameOkListener(ProfileNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = dialog.nameEdit.getText().toString().trim();
		if(!name.equals("")){
			dialog.onNameConfirmed(name);
		}
		dialog.dismiss();
	}
}
