/*
 * Sends an account name and password as setAcc after local checks. On success it updates the
 * stored profile state, announces the change by broadcast and closes; on failure it stays open and
 * shows a toast.
 */
package com.meta.chat;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;

/**
 * Account security: sets an account name and password for the device account, which LoginActivity
 * then logs in with ("getAcc"). On success the profile's flag 2 is set and account_changed is sent.
 */
public class SettingsAccountActivity extends ToolbarActivity implements View.OnClickListener, MessageCallback {

	EditText accountInput;
	EditText passwordInput;

	@Override
	public void onMessage(int what, Object obj, String tag) {
		dismissProgress();
		if (what == 1) {
			UserAccount account = new UserAccount(this);
			// The profile is read from storage when the reply arrives, not when the request was
			// sent.
			UserProfile profile = account.getProfile();
			if (!profile.hasAccountLogin()) {
				// Example: prostate 1 with no account login becomes 3.
				account.putInt2("prostate", profile.getProstate() + 2);
			}
			// The broadcast goes out before finish, so listeners learn of the change as the screen
			// closes.
			sendBroadcast(new Intent("com.meta.chat.action.account_changed"));
			showToast("设置成功");
			finish();
		} else {
			showToast("设置失败，该账号可能已被使用");
		}
	}

	@Override
	protected boolean isBackEnabled() {
		finish();
		return true;
	}

	@Override
	protected void initData() {
		setTitle("账号安全");
		accountInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		// The same bounds as LoginActivity: at least 5 characters, at most 12.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_settings_account);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View view) {
		// The name is not trimmed, so a name of only spaces passes this check.
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			showToast("用户名不能为空");
		} else if (passwordInput.getText().toString().length() < 5) {
			showToast("密码至少5位");
		} else {
			showProgress();
			ResultHandler resultHandler = new ResultHandler(this, this, "setAcc");
			resultHandler.putParam("acc", accountInput.getText().toString());
			resultHandler.putParam("password", passwordInput.getText().toString());
			RequestManager.getInstance().send(resultHandler);
		}
	}
}
