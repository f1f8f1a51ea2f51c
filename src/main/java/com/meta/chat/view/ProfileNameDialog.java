/*
 * A name-editing dialog sized to its content. It inflates the layout, attaches NameOkListener and
 * NameCancelListener, and prefills the field with the given name. Subclasses receive a confirmed,
 * trimmed, non-empty name through onNameConfirmed.
 */
package com.meta.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dradavex.app.R;

/**
 * 用户修改呢称
 */
public abstract class ProfileNameDialog extends Dialog {

	EditText nameEdit;
	Button okButton;
	Button cancelButton;
	Context context;
	
	public abstract void onNameConfirmed(String name);
	
	public ProfileNameDialog(Context context, String name) {
		super(context, R.style.custom_dialog);
		this.context = context;
		setCancelable(true);
		setContentView(R.layout.dialog_profile_name);

		// 初始化控件
		initViews();

		// Must follow initViews, which assigns nameEdit; the OK listener later reads this same
		// field.
		nameEdit.setText(name);
		// set a large value for the dialog
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Both dimensions wrap the content, so the window takes only the size its layout needs.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_uname);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(new NameOkListener(this));
		cancelButton.setOnClickListener(new NameCancelListener(this));
	}


}
