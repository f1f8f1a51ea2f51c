/*
 * Signs a user in. onClick validates the two fields and sends a "getAcc" request with them, and
 * onMessage handles the reply. On success it builds a UserProfile from the reply, broadcasts the
 * uid_changed action that MainActivity registers for, and points the service at the new user. It
 * then opens MainActivity on its Wall tab; any other code goes to showErrorMessage. The "forget"
 * text becomes a link to ServerConfig.apiUrl.
 */
package com.meta.chat;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;

public class LoginActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	TextView forgetText;
	/**
	 * Rejects an empty username, an empty password, or a password shorter than 5 characters. With
	 * the 12-character input filter, accepted password lengths are 5 to 12, so "abcd" fails and
	 * "abcde" passes.
	 */
	private boolean validateInput() {
		String username = usernameInput.getText().toString();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(password.length() < 5){
			Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onMessage(int what, Object data, String tag) {
		if (what == 1) {
			UserProfile user = new UserProfile(data.toString());
			sendBroadcast(new Intent("com.meta.chat.action.uid_changed"));
			getService().initUser(user.getUsername());
			setResult(RESULT_OK);
			Intent it = new Intent(LoginActivity.this, MainActivity.class);
			// MainActivity reads this "tag" extra in handleIntent to choose the tab it shows.
			it.putExtra("tag", "Wall");
			startActivity(it);
		} else {
			showErrorMessage(what);
		}
		// Runs after both success and error replies, so the progress shown in onClick always ends.
		dismissProgress();
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void initData() {
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		forgetText = (TextView) findViewById(R.id.forget);
		SpannableString spanString = new SpannableString(getString(R.string.forget));
		// The span covers the whole text and opens ServerConfig.apiUrl when tapped;
		// LinkMovementMethod below is what lets the tap reach it. updateDrawState keeps the link
		// grey and not underlined.
		URLSpan span = new URLSpan(ServerConfig.apiUrl) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#909090"));
				ds.setUnderlineText(false);
			}
		};
		spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		forgetText.setText(spanString);
		forgetText.setMovementMethod(LinkMovementMethod.getInstance());
		usernameInput.requestFocus();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			if (validateInput()) {
				showProgress();
				ResultHandler resultHandler = new ResultHandler(LoginActivity.this, this, "getAcc");
				resultHandler.putParam("acc", usernameInput.getText().toString());
				resultHandler.putParam("password", passwordInput.getText().toString());
				RequestManager.getInstance().send(resultHandler);
			}
		} else if (view.getId() == R.id.back) {
			finish();
		}
	}
}
