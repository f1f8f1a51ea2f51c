/*
 * Opens ShopActivity from the bound ChatActivity on every message, whatever the message holds.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatShopHandler implements Handler.Callback {
	
	final ChatActivity activity;
	ChatShopHandler(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
    	Intent intent = new Intent(activity,ShopActivity.class);
    	activity.startActivity(intent);
		// False passes the message on to the Handler's own handleMessage.
		return false;
	}
	
}
