/*
 * Settings screen that shows the user's name, ID and avatar, routes taps on its rows to other
 * screens or dialogs, and runs an update check. initViews looks up each row, registers the
 * fragment as the click listener and fills the profile header. onClick then either starts an
 * activity or shows a dialog. The update path runs from startUpdate to checkNetworkAndUpdate,
 * sends a "getUpdate" request through RequestManager, and returns through onMessage, which
 * compares the returned version with the installed one. Profile fields are read from a UserAccount
 * that is rebuilt on each refresh.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.UpdateService;
import com.meta.chat.ad.AppUtil;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.NetworkUtil;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.UserProfile;
import com.meta.chat.model.VersionInfo;
import com.meta.chat.view.MessageDialog;

public class SettingsFragment extends BaseFragment implements View.OnClickListener,
		MessageCallback {
	LinearLayout qsShopLayout;
	LinearLayout serverSettingLayout;
	LinearLayout feedbackLayout;
	LinearLayout updateLayout;
	LinearLayout tipVoiceModeLayout;
	LinearLayout aboutLayout;
	LinearLayout switchAccountLayout;
	LinearLayout settingsAccountLayout;
	LinearLayout myProfileLayout;
	LinearLayout voiceLayout;
	TextView settingsAccountTitle;
	/**
	 * Session store that supplies the profile data and the tip-ring choice. It is replaced with a
	 * fresh instance in initViews and again on each refreshUserInfo call.
	 */
	UserAccount userSession;

	String avatarUrl = "";

	String versionText = "";

	final void openLogin() {
		startActivity(new Intent(context, LoginActivity.class));
	}

	@SuppressLint("ShowToast")
	private void startUpdate() {
		// Refuses to start a second check while the update service is already running and shows a
		// toast instead.
		if (app.isUpdateServiceRunning()) {
			Toast.makeText(getActivity(), "正在进行更新", Toast.LENGTH_SHORT).show();
		} else {
			checkNetworkAndUpdate();
		}
	}

	@SuppressLint("ShowToast")
	private void checkNetworkAndUpdate() {
		// No request is sent without a network. Otherwise the progress indicator shown below stays
		// up until onMessage dismisses it.
		if(!NetworkUtil.getInstance(context).isNetworkAvailable()){
			Toast.makeText(getActivity(), "未检测到可用网络,请检查网络设置", Toast.LENGTH_SHORT).show();
		}else{
			// The "getUpdate" id names the server call, and this fragment receives the reply as
			// the MessageCallback.
			ResultHandler handler = new ResultHandler(getActivity(), this, "getUpdate");
			RequestManager.getInstance().send(handler);
			showProgress();
		}
	}
	
	private void showTipRingDialog(){
		// The checked item is the stored "tip_ring" index, which defaults to 0, the first option.
		// RingToneDialogListener gets this fragment so it can act on the choice.
		new AlertDialog.Builder(getActivity())
		.setTitle("新信息提示音")
	    .setSingleChoiceItems(new String[]{"开启","关闭"},   
	                                userSession.getInt("tip_ring", 0),
	     new RingToneDialogListener(this))
	    .create().show();
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_settings, container, false);
	}
	
	@Override
	public void onMessage(int action, Object result, String id) {
		// Progress is dismissed first, so it closes on success and on every error code.
		dismissProgress();
		// Action 1 is the success code. The reply text is parsed as VersionInfo, and the dialog
		// appears only when UpdateService says the installed version is not the latest; otherwise
		// a toast is shown. Any other action goes to showErrorMessage.
		if (action == 1) {
			VersionInfo info = new VersionInfo(result.toString());
			if (info != null
					&& !UpdateService.isLatestVersion(getActivity(),
							info.getVersion())) {
				showUpdateDialog(info);
			} else {
				showToast("没有检查到更新版本");
			}
		} else {
			showErrorMessage(action);
		}
	}

	public void showUpdateDialog(final VersionInfo info) {
		MessageDialog dialog = new MessageDialog(getActivity());
		dialog.setTitle("更新提示");
		dialog.setMessage("发现新版本！" + info.getDescription());
		// Confirm and postpone are handled by separate listener objects that hold this fragment,
		// and the confirm listener also holds the version info.
		dialog.setPositiveButton("更新", new UpdateConfirmListener(this, info));
		dialog.setNegativeButton("以后再说", new SettingsDismissListener(this));
		dialog.show();
	}

	@Override
	protected void initViews() {
		// These lookups need the inflated activity_settings layout. Every row shares this fragment
		// as its listener, and onClick tells them apart by view id.
		userSession = new UserAccount(context);
		qsShopLayout = (LinearLayout) findViewById(R.id.qsShop);
		serverSettingLayout = (LinearLayout) findViewById(R.id.serversetting);
		voiceLayout = (LinearLayout) findViewById(R.id.voice);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
		updateLayout = (LinearLayout) findViewById(R.id.update);
		tipVoiceModeLayout = (LinearLayout) findViewById(R.id.tipVoiceMode);
		aboutLayout = (LinearLayout) findViewById(R.id.about);
		switchAccountLayout = (LinearLayout) findViewById(R.id.switchAccount);
		settingsAccountLayout = (LinearLayout) findViewById(R.id.settingsAccount);
		myProfileLayout = (LinearLayout) findViewById(R.id.myProfile);
		settingsAccountTitle = (TextView) findViewById(R.id.settingsAccountTitle);
		LinearLayout accountSett = (LinearLayout) findViewById(R.id.toAccount);
		accountSett.setOnClickListener(this);
		myProfileLayout.setOnClickListener(this);
		settingsAccountLayout.setOnClickListener(this);
		qsShopLayout.setOnClickListener(this);
		serverSettingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		tipVoiceModeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		switchAccountLayout.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		refreshProfile();
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Public so that other code can redraw the header after the profile or account changes.
	 */
	public void refreshProfile() {
		refreshUserInfo();
		refreshAccountTitle();
	}

	protected void refreshUserInfo() {
		// A new UserAccount is built each time, so the header shows the latest stored profile
		// rather than the one loaded in initViews.
		userSession = new UserAccount(context);
		TextView userNameTitle = (TextView) findViewById(R.id.userNameTitle);
		userNameTitle.setText(userSession.getProfile().getName());
		// the displayed ID prefix depends on the profile's sex value
		if(userSession.getProfile().getSex()== 384){
			((TextView)findViewById(R.id.iuseridtxt)).setText("I D："+"7200"+userSession.getProfile().getUserId());
		}else{
			((TextView)findViewById(R.id.iuseridtxt)).setText("I D："+"6200"+userSession.getProfile().getUserId());
		}
		try{
		ImageView imageUser = (ImageView) findViewById(R.id.photo);
		// The avatar URL is built from the username, and the third argument is passed straight to
		// ImageLoader.
		ImageLoader.getInstance(context).display(imageUser, UserProfile
				.buildUserUrl(userSession.getUsername()), 5);
		}catch(Exception e){
		}
	}

	protected void refreshAccountTitle() {
		if (!userSession.getProfile().hasAccountLogin()) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first. Without this the icon would have empty bounds and would not
			// appear.
			Drawable drawable = getResources().getDrawable(R.drawable.del);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			settingsAccountTitle.setCompoundDrawables(null, null, drawable,
					null);
		} else {
			settingsAccountTitle.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and only the branches that start an activity give it a
		// target class. Ids with no case do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myProfile:
			intent.setClass(context, MyProfileActivity.class);
			startActivity(intent);
			break;
		case R.id.toAccount:
			intent.setClass(context, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.settingsAccount:
			intent.setClass(context, SettingsAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.tipVoiceMode:
			showTipRingDialog();
			break;
		case R.id.voice:
			intent.setClass(context, ContentsActivity.class);
			startActivity(intent);
			break;
		case R.id.switchAccount:
			// Logging out sits behind a confirmation, and both the confirm and cancel listeners
			// hold this fragment.
			MessageDialog dialog = new MessageDialog(getActivity());
			dialog.setTitle("提示");
			dialog.setMessage("是否退出重新登录？");
			dialog.setPositiveButton("确定", new SettingsConfirmListener(this));
			dialog.setNegativeButton("返回", new SettingsCancelListener(this));
			dialog.show();
			break;
		case R.id.qsShop:
			intent.setClass(context, ShopActivity.class);
			startActivity(intent);
			break;
		case R.id.serversetting:
			intent.setClass(context, PayVipActivity.class);
			startActivity(intent);
			break;
		case R.id.about:
			// The text joins the app name, the installed version name and the about text. The
			// neutral button is given no listener.
			new MessageDialog(getActivity())
					.setTitle("关于")
					.setMessage(getString(R.string.app_name) + "\n版本 V" + AppUtil.getVersionName(getActivity())
							+ getString(R.string.about_text))
					.setNeutralButton("确定",
							null).show();
			break;
		case R.id.update:
			startUpdate();
			break;
		case R.id.feedback:
			startActivity(new Intent(context, FeedbackActivity.class));
			break;
		}
	}
}
