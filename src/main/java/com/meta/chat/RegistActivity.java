/*
 * Runs registration through one dialog that cannot be cancelled: initData builds the age list,
 * initListeners shows it and binds the register button, and onMessage either completes login or
 * shows the dialog again. initListeners uses picker, so it depends on initData having built it.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;

/**
 * Registration of the device account, opened by the splash when login answers -3: an age is picked
 * in a list and confirmed, "register" sends it, and its reply, the new profile, goes on as the
 * splash's login does (the account is stored, the service set to the user, then the main screen).
 */
public class RegistActivity extends BaseActivity implements MessageCallback {
	static String simpleName = "RegistActivity";
	/**
	 * Default age, which selects index 8 (22 - 14) when the list opens.
	 */
	int age = 22;
	AlertDialog picker;

	void submitRegister() {
		UserAccount account = new UserAccount(this);
		// The device account is refreshed and given to RequestManager before the request is sent.
		account.refreshAccount();
		RequestManager.getInstance().setAccount(account);
		showProgress();
		ResultHandler handler = new ResultHandler(this, this, "register");
		handler.putParam("age", age);
		RequestManager.getInstance().send(handler);
	}

	@Override
	public void onMessage(int action, Object result, String id) {
		dismissProgress();
		// For any other action the error is shown and the dialog opens again; with back disabled
		// and the dialog not cancelable, this is how the user retries.
		if (action == 1) {
			UserProfile profile = new UserProfile(result.toString());
			UserAccount account = new UserAccount(this);
			account.setUsername(profile.getUsername());
			account.saveProfile(profile);
			account.putInt2("age", age);
			RequestManager.getInstance().setAccount(account);
			getService().initUser(profile.getUsername());
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			showErrorMessage(action);
			picker.show();
		}
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void initData() {
		// The 57 labels run from "14岁" to "70岁", so index = age - 14.
		final String[] ages = new String[57];
		for (int i = 0; i < ages.length; i++) {
			ages[i] = (i + 14) + "岁";
		}
		final RegistSelectionListener selection = new RegistSelectionListener(this);
		picker = new AlertDialog.Builder(this).setTitle("请选择您的年龄").setCancelable(false)
				.setSingleChoiceItems(ages, age - 14, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selection.onEvent(which, ages[which]);
					}
				}).setPositiveButton("注册", null).create();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initListeners() {
		// getButton returns null until the dialog is shown, so show must come first.
		picker.show();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RegistSubmitClickListener(this, picker));
	}
}
