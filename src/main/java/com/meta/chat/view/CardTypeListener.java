/*
 * Maps the checked operator radio button to the card type code stored in PhoneCardView.cardType. A
 * checked id that matches none of the three buttons leaves the previous code in place.
 */
package com.meta.chat.view;

import android.widget.RadioGroup;

class CardTypeListener implements RadioGroup.OnCheckedChangeListener {

	final PhoneCardView view;

	CardTypeListener(PhoneCardView view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(view.mobileRadio.getId()==checkedId){
			view.cardType = "SZX";
		}else if(view.unicomRadio.getId()==checkedId){
			view.cardType = "UNICOM";
		}else if(view.telecomRadio.getId()==checkedId){
			view.cardType = "TELECOM";
		}
	}
}
