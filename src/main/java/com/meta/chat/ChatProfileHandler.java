/*
 * Opens MyProfileActivity from the bound ChatActivity for any message, without reading the
 * message's contents.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatProfileHandler implements Handler.Callback {
	
	final ChatActivity activity;
	ChatProfileHandler(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
    	Intent intent = new Intent(activity,MyProfileActivity.class);
    	activity.startActivity(intent);
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}
	
}
