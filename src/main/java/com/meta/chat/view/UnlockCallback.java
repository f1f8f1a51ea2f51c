/*
 * Runs when the unlock confirmation is accepted: it asks the meet list to buy the meet for the
 * room whose id it captured, and it ignores the message.
 */
package com.meta.chat.view;

import android.os.Handler;
import android.os.Message;

import com.meta.chat.model.RoomInfo;

class UnlockCallback implements Handler.Callback {
	final MeetListViewAdapter parent;
	
	/**
	 * The room row whose lock button was tapped; its "id" is read only when the callback runs.
	 */
	private final RoomInfo item; 
	
	UnlockCallback(MeetListViewAdapter parent, RoomInfo item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public boolean handleMessage(Message message) {
		parent.meetListView.buyMeet(item.getString("id"));
		return false;
	}
}
