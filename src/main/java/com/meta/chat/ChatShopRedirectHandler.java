/*
 * Behaves the same as ChatShopHandler: any message starts ShopActivity from the bound
 * ChatActivity, and the message itself is ignored.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatShopRedirectHandler implements Handler.Callback {
	
	final ChatActivity activity;
	ChatShopRedirectHandler(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
    	Intent intent = new Intent(activity,ShopActivity.class);
    	activity.startActivity(intent);
		// False means the Handler still calls its own handleMessage afterwards.
		return false;
	}
	
}
