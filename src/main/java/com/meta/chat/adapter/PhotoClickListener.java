/*
 * Opens ViewPagerActivity for a sent picture, passing the key inside an "alum" string, the peer
 * name prefixed with "U", and index 0.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.ViewPagerActivity;
import com.meta.chat.model.ChatMessage;

class PhotoClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final String itemId;
	private final ChatMessage message;

	PhotoClickListener(ChatMessageAdapter chatMessageAdapter, String keyid, ChatMessage item) {
		this.adapter = chatMessageAdapter;
		this.itemId = keyid;
		this.message = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
		// Example: key k7 and peer p1 give alum {'item':'k7'}, and user Up1.
		intent.putExtra("alum", "{'item':'" + itemId + "'},");
		intent.putExtra("user", "U" + message.getPeerName());
		intent.putExtra("index", 0);
		adapter.context.startActivity(intent);
	}	
}
