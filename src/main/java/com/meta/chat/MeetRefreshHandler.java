package com.meta.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Every message calls submit, regardless of what or args.
 */
class MeetRefreshHandler implements Handler.Callback {

	final MeetLaunchActivity activity;
	
	MeetRefreshHandler(MeetLaunchActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		activity.submit();
		return false;
	}

}
