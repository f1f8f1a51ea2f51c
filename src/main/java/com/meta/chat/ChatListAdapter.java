/*
 * Connects the message list view to ChatActivity: item taps open a profile screen, and a resend
 * tap sends the message again and drops its old entry. The adapter reads and edits the activity's
 * userId, userName and messages fields directly, so both share that list.
 */
package com.meta.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meta.chat.adapter.ChatMessageAdapter;
import com.meta.chat.model.ChatMessage;

import java.util.List;

/**
 * Chat list adapter that turns item taps and resend taps into navigation and list edits for the
 * owning ChatActivity.
 */
class ChatListAdapter extends ChatMessageAdapter {

	final ChatActivity activity;
	
	ChatListAdapter(ChatActivity activity, Context context,
			List messages, String you) {
		super(context, messages, you);
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, ChatMessage message) {
		// Exact class match, so subclasses of ImageView take the else branch. State 0 opens the
		// peer's profile; any other state opens the own account.
		if (view.getClass().equals(ImageView.class)){
			if (message.getState() == 0){
				Intent intent = new Intent(activity,TaProfileActivity.class);
				// The peer's id and name come from the activity, not from the tapped message.
				intent.putExtra("user", activity.userId);
				intent.putExtra("name", activity.userName);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,AccountActivity.class);
				activity.startActivity(intent);				
			}
		} else {
			// Only type 5 with a non-empty payload navigates; payload head and tail become user
			// and name.
			if (message.getMsgType()==5 && !TextUtils.isEmpty(message.getPayload())){
				Intent intent = new Intent(activity,TaProfileActivity.class);
				intent.putExtra("user", message.getPayloadHead());
				intent.putExtra("name", message.getPayloadTail());
				activity.startActivity(intent);
			}
		}
	}


	@Override
	public void onResendClick(ChatMessage message) {
		// The message's kind is sent in a one-element array, and the activity itself is passed
		// along with it.
		activity.getService().sendMessage(activity.userId,activity.userName, message.getContent(), activity, new int[]{message.getKind()});
		// Only the first message with the resent kind is removed. If the entry just before it has
		// state 3, that entry goes too.
		for (int i = 0; i < activity.messages.size(); i++) {
			if (((ChatMessage) activity.messages.get(i)).getKind() == message.getKind()){
				activity.messages.remove(i);
				if (i>0){
					// Removing index i leaves the entry before it at i-1. Example: with [tip
					// (state 3), msg (kind 7)], resending kind 7 removes index 1, then the tip at
					// index 0, leaving the list empty.
					if (((ChatMessage) activity.messages.get(i-1)).getState() == 3){
						activity.messages.remove(i-1);
					}
				}
				break;
			}
		}
	}
}
