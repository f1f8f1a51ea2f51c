/*
 * Handler callback that sets the height of ProfileView's words area to the number in msg.obj,
 * keeping its other layout params.
 */
package com.meta.chat.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

class ProfileHeightCallback implements Handler.Callback {
	final ProfileView view;
	ProfileHeightCallback(ProfileView view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A value that does not parse gives 0, which collapses the area to zero height.
		int height = NumberUtils.parseIntOr(msg.obj.toString(), 0);
		LinearLayout flayout = (LinearLayout) view.findViewById(R.id.wordsflow);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flayout.getLayoutParams();
		params.height = height;
		flayout.setLayoutParams(params);
		return false;
	}
}
