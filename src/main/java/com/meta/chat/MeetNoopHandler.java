/*
 * Handler callback bound to MeetLaunchActivity. It does nothing itself and returns false, which
 * leaves each message to the Handler's own handleMessage.
 */
package com.meta.chat;

import android.os.Handler;
import android.os.Message;

class MeetNoopHandler implements Handler.Callback {

	final MeetLaunchActivity activity;
	
	MeetNoopHandler(MeetLaunchActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

}
