/*
 * Shows a screen-sized dialog of praise words taken from a string array chosen by the profile's
 * sex value, with one TextView per word in a FlowView. Each word view stores its array index as a
 * tag. Tapping a word calls the subclass's onPraiseSelected with that index and closes the dialog.
 * PraiseLayoutCallback is set as the FlowView's callback and resizes the words area from the
 * height in its message.
 */
package com.meta.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;

/**
 * 用户夸用户
 */
public abstract class PraiseDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private Button closeButton;
	private Context context;

	public PraiseDialog(Context context) {
		super(context, R.style.praise_dialog);
		this.context=context;
		setCancelable(true);
		setContentView(R.layout.dialog_praise);
		// 初始化控件
		initViews();
		// set a large value for the dialog
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The dialog window is sized to the full display width and height in pixels.
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);

	}

	FlowView flowView;
	private void initViews() {

		closeButton = (Button) findViewById(R.id.btn_cancel);
		flowView=(FlowView) findViewById(R.id.gv_praise);
		flowView.setSpacing(15,15);
	    flowView.setAlignStyle(Alignment.center);
		flowView.setCallback(new PraiseLayoutCallback(this));
		closeButton.setOnClickListener(this);
		String[] words = null;
		int i = 0;
		try {
			// 384 selects the word list for women
			if(new UserAccount(context).getProfile().getSex()==384){
				words = MsApplication.getInstance().getResources()
						.getStringArray(R.array.arr_women);
			}else{
				words = MsApplication.getInstance().getResources()
						.getStringArray(R.array.arr_man);
			}
	        flowView.removeAllViews();
			for (String word:words) {
				TextView view=new TextView(context);
	        	view.setBackgroundResource(R.drawable.bg_awardflow_item);
	        	view.setPadding(15, 5, 15, 5);
	        	view.setText(word);
	        	view.setTextColor(Color.parseColor("#ffffff"));
	        	view.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
	        	view.setOnClickListener(this);
	        	// Tags run 0, 1, 2 and so on in array order, matching the index that onClick
	        	// parses back.
	        	view.setTag(i++);
	        	flowView.addView(view);
	        }
		} catch (Exception e) {
			Logger.logMessage("ProfileView", e.toString());
		}
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	public abstract void onPraiseSelected(int index);

	@Override
	public void onClick(View v) {
		// A view with no tag only closes the dialog, and a tag that does not parse as an int gives
		// index 0.
		if(v.getTag()!=null){
			this.onPraiseSelected(NumberUtils.parseIntOr(v.getTag().toString(), 0));
		}
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		this.onPraiseSelected(index);
		dismiss();
	}
}
