/*
 * Watches the chat text box and switches SendView's two buttons after every edit, so exactly one
 * of sendButton and sendMoreButton is visible.
 */
package com.meta.chat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows send while the text box holds text, and sendmore while it is empty.
 */
class SendTextWatcher implements TextWatcher {
	final SendView sendView;

	SendTextWatcher(SendView sendView) {
		this.sendView = sendView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any character counts as text, so a box holding only spaces still shows send.
		boolean empty = s.length() == 0;
		sendView.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		sendView.sendMoreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
