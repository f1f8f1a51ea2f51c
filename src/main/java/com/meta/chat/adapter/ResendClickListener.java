/*
 * Forwards a tap on a sent message's resend button, shown only for state 2, to the subclass
 * through onResendClick.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage message;

	ResendClickListener(ChatMessageAdapter chatMessageAdapter,ChatMessage item) {
		this.adapter = chatMessageAdapter;
		this.message = item;
	}

	@Override
	public void onClick(View v) {
		adapter.onResendClick(message);
	}
}
