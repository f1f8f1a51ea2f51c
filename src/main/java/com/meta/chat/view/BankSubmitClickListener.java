/*
 * Submit handler of BankRechargeDialog. It reads the card number, phone, id and name fields and
 * the amount, and passes them to the dialog's onRecharge.
 */
package com.meta.chat.view;

import android.view.View;

class BankSubmitClickListener implements View.OnClickListener {
	final BankRechargeDialog owner;

	BankSubmitClickListener(BankRechargeDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View view) {
		// Submits only when checkInput passes. The amount is sent as its decimal string, with
		// literal and null arguments as given.
		if (owner.checkInput()) {
			// Field text is read at click time, so edits made after the dialog opened are
			// included.
			owner.onRecharge("2", "14", this.owner.cardNoEdit.getText().toString(), null,
					String.valueOf(owner.amount),
					this.owner.phoneEdit.getText().toString(), this.owner.idEdit.getText()
							.toString(), this.owner.nameEdit.getText().toString(),
					null, null);
		}

	}
}
