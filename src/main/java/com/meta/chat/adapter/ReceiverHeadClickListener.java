/*
 * Forwards a tap on a received message's avatar to the adapter's abstract onItemClick with that
 * message, so the subclass decides what happens.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class ReceiverHeadClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage message;

	ReceiverHeadClickListener(ChatMessageAdapter chatMessageAdapter,ChatMessage item) {
		this.adapter = chatMessageAdapter;
		this.message = item;
	}

	@Override
	public void onClick(View view) {
		adapter.onItemClick(view, message);
	}
	
}
