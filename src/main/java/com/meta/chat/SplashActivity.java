/*
 * Splash screen that starts an intro view and, three seconds later, runs SplashLoginRunnable with
 * the stored account. The login reply in onMessage opens MainActivity on success, RegistActivity
 * on action -3, or shows an error for any other code.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.AnimTextView;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity implements MessageCallback {
	AnimTextView animText;

	@Override
	public void onMessage(int action, Object result, String id) {
		switch (action) {
		case 1:
			UserProfile profile = new UserProfile(result.toString());
			getService().initUser(profile.getUsername());
			startActivity(new Intent(this, MainActivity.class));
			break;
		case -3:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		default:
			showErrorMessage(action);
			break;
		}
		// Whatever the outcome, SplashFinishRunnable is posted one second after the reply.
		new Handler().postDelayed(new SplashFinishRunnable(this), 1000);
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void initData() {
		animText = (AnimTextView) findViewById(R.id.anim);
		// Triggers the view's own click handling right after lookup.
		animText.performClick();
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initListeners() {
		UserAccount account = new UserAccount(this);
		new Handler().postDelayed(new SplashLoginRunnable(this,account), 3000);
	}
}
