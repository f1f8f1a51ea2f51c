/*
 * Opens a prepared Intent from the adapter's context on each tap; the adapter creates it for
 * recent pay messages.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

class IntentClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final Intent intent;

	IntentClickListener(ChatMessageAdapter chatMessageAdapter, Intent intent) {
		this.adapter = chatMessageAdapter;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(intent);
	}
}
