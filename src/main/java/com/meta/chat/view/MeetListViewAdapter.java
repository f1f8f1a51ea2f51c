/*
 * Handles the state buttons on meet list rows. The lock button shows a confirmation with the
 * unlock fee, and the UnlockCallback it passes starts the purchase. The request button adds the
 * row's room id to the meet list.
 */
package com.meta.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.ad.DialogHelper;
import com.meta.chat.adapter.MeetListAdapter;

import java.util.List;

class MeetListViewAdapter extends MeetListAdapter {
	final MeetListView meetListView;

	MeetListViewAdapter(MeetListView meetListView, Context context, List items) {
		super(context, items);
		
		this.meetListView = meetListView;
	}
	
	@Override
	public void onMeetStateClick(View view, RoomInfo item) {
		switch (view.getId()) {
		case R.id.Lock:
			UserAccount acc = new UserAccount(meetListView.context);
			// The fee text comes from the stored account config.
			String fee = acc.getConfig("meetfee");
			
			// A missing config value or "-1" falls back to 500, so the prompt always shows a
			// number.
			if (TextUtils.isEmpty(fee) || fee.equals("-1")) 
				fee = "500";
			
			DialogHelper.showConfirmDialog(
					meetListView.context, 
					String.format("解锁约会对象需%s金币，或者开通VIP会员服务解锁所有约会。", fee), 
					new UnlockCallback(this, item));
			break;
		case R.id.btn_request_meet:
			meetListView.addToMeet(item.getString("id"));
			// The button's selected state is cleared after the request is added.
			view.setSelected(false);
			break;
		}
	}
}
