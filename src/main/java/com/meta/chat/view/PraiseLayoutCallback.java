/*
 * Handler callback that sets PraiseDialog's words area to fill the parent's width. Its height
 * becomes the value carried in msg.obj plus a dpToPx(20) margin.
 */
package com.meta.chat.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradavex.app.R;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;

class PraiseLayoutCallback implements Handler.Callback {

	final PraiseDialog dialog;
	
	PraiseLayoutCallback(PraiseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is read as text, and a value that does not parse gives 0, which leaves only the
		// margin.
		int height = NumberUtils.parseIntOr(msg.obj.toString(), 0);
		Logger.logDetail("----------","awardflow.getMeasuredHeight()="+height);
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.wordsflow);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height+CommonUtils.dpToPx(20));
		layout.setLayoutParams(params);
		return false;
	}
	
}
