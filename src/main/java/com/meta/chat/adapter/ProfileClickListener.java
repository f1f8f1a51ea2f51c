/*
 * Opens MyProfileActivity when the warning line of a sent message is tapped; no data from the
 * message is passed.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.MyProfileActivity;

class ProfileClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;


	ProfileClickListener(ChatMessageAdapter chatMessageAdapter) {
		this.adapter = chatMessageAdapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, MyProfileActivity.class);
		adapter.context.startActivity(intent);
	}
}
