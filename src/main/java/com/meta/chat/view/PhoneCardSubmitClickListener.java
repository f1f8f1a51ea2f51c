/*
 * Submit handler of PhoneCardView. When checkInput passes, it sends the card type, number,
 * password and amount to the view's pay method.
 */
package com.meta.chat.view;

import android.view.View;

class PhoneCardSubmitClickListener implements View.OnClickListener {
	final PhoneCardView view;
	PhoneCardSubmitClickListener(PhoneCardView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The pay type is always "1" and the amount goes as a decimal string, e.g. 50 becomes
		// "50". The five extras are null.
		if(view.checkInput()){
			view.pay("1", view.cardType, 
					view.cardNoEdit.getText().toString(), view.pwdEdit.getText().toString(), view.amount+"", 
					null, null, null, null, null);
		}
	}
}
