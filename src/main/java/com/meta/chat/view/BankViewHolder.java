/*
 * Per-row holder for BankAdapter that keeps one row's bank icon view.
 */
package com.meta.chat.view;

import android.widget.ImageView;

class BankViewHolder {
	final BankAdapter adapter;
	ImageView bankIcon;

	BankViewHolder(BankAdapter adapter) {
		this.adapter = adapter;
	}
}
