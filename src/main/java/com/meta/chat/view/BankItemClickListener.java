/*
 * Forwards a tap on a bank grid cell to the listener set on BankCardView.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	final BankCardView bankView;

	BankItemClickListener(BankCardView bankView) {
		this.bankView = bankView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (bankView.clickListener != null) {
			// The tag is set before onClick, so the receiver can read the tapped position from the
			// view it gets.
			bankView.bankGrid.setTag(Integer.valueOf(position));

			bankView.clickListener.onClick(bankView.bankGrid);
		}
	}
}
