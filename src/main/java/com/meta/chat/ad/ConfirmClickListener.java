/*
 * Dialog button listener that runs the given callback, then dismisses the dialog.
 */
package com.meta.chat.ad;

import android.content.DialogInterface;
import android.os.Handler;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	private final Handler.Callback callback;

	ConfirmClickListener(Handler.Callback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The callback receives a null Message, so it must not read its argument.
		callback.handleMessage(null);
		dialog.dismiss();
	}
}
