/*
 * When the content layout of a sent share-book message is tapped, reads url and name from the
 * message options and starts background playback through the adapter.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class ShareBookClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage message;

	ShareBookClickListener(ChatMessageAdapter chatMessageAdapter,ChatMessage item) {
		this.adapter = chatMessageAdapter;
		this.message = item;
	}

	public void onClick(View v) {
		String url = message.getOptions().getString("url");
		String name = message.getOptions().getString("name");
		adapter.startBackgroundVoice(url, name);
	}	
}
