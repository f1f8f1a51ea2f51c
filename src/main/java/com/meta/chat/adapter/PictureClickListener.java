/*
 * Opens ViewPagerActivity for a received picture, passing the key inside an "alum" string, the
 * peer name prefixed with "U", and index 0.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.ViewPagerActivity;
import com.meta.chat.model.ChatMessage;

class PictureClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final String key;
	private final ChatMessage message;

	PictureClickListener(ChatMessageAdapter chatMessageAdapter, String key, ChatMessage item) {
		this.adapter = chatMessageAdapter;
		this.key = key;
		this.message = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
		// Example: key a3 and peer p2 give alum {'item':'a3'}, and user Up2.
		intent.putExtra("alum", "{'item':'" + key + "'},");
		intent.putExtra("user", "U" + message.getPeerName());
		intent.putExtra("index", 0);
		adapter.context.startActivity(intent);
	}
}
