/*
 * Opens ShopActivity when the locked bubble of a received type 2 message is tapped; nothing from
 * the message is passed.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.ShopActivity;

class ShopClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	ShopClickListener(ChatMessageAdapter chatMessageAdapter) {
		this.adapter = chatMessageAdapter;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ShopActivity.class);
		adapter.context.startActivity(intent);
	}
}
