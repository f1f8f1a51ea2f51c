/*
 * Bridges a Handler to MeetLaunchActivity.submit, which runs on the handler's thread.
 */
package com.meta.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Every message calls submit, regardless of what or args.
 */
class MeetSubmitHandler implements Handler.Callback {

	final MeetLaunchActivity activity;
	
	MeetSubmitHandler(MeetLaunchActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		activity.submit();
		// Returning false lets the Handler's own handleMessage run after submit.
		return false;
	}

}
