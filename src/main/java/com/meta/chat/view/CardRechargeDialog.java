/*
 * Adds no fields or methods to BankRechargeDialog. Being abstract, it is used only through a
 * subclass.
 */
package com.meta.chat.view;

import android.content.Context;

/**
 * The credit card form: the bank card form's fields, checks and amount, handed to the subclass's
 * onRecharge.
 */
public abstract class CardRechargeDialog extends BankRechargeDialog {

	public CardRechargeDialog(Context context) {
		super(context);
	}
}
