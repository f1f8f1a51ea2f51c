/*
 * Hosts the four main tabs and the notices around them. Each key of tabTitles serves as the
 * TabHost tag, the fragment tag and the fragment class name, so onTabChanged can create, show and
 * hide fragments by key. Chat records from the service set unread flags in UserAccount, refresh
 * badges and show a popup tip. The "getUpdate" reply may bring up an update dialog, and incoming
 * intents pick the tab and may forward to another screen.
 */
package com.meta.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.UpdateService;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.VersionInfo;
import com.meta.chat.view.MessageDialog;

import java.util.LinkedHashMap;
import java.util.Set;

public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener, MessageCallback, MessageListener {

	/**
	 * Insertion order fixes the tab order, and handleIntent relies on that same order when it
	 * turns a tag into a tab index.
	 */
	LinkedHashMap tabTitles;
	LinkedHashMap tabIcons;
	TabHost tabHost;
	TextView messageBadge;
	MsApplication app;
	TextView meetTip;
	TextView hallTip;
	TextView settingsTip;
	LinearLayout msgTip;
	TextView msgView;
	TextView closeView;
	private String currentTag = "Wall";

	/**
	 * Returns false until the Message tab has been opened once, because onTabChanged only creates
	 * fragments on first use.
	 */
	Boolean updateMessageFragment(int what) {
		FragmentManager fm = getSupportFragmentManager();
		MessageFragment messageFragment = (MessageFragment) fm.findFragmentByTag("Message");
		Boolean result = false;
		if(messageFragment != null){
			messageFragment.onPageSelected(what);
			result = true;
		}
		return result;
	}

	private void initTabs() {
		tabTitles = new LinkedHashMap();
		tabTitles.put("Wall", getString(R.string.wall));
		tabTitles.put("Message", getString(R.string.message));
		tabTitles.put("Meet", getString(R.string.meetroom));
		tabTitles.put("Settings", getString(R.string.settings));
		
		tabIcons = new LinkedHashMap();
		tabIcons.put("Wall", R.drawable.wall);
		tabIcons.put("Message", R.drawable.message);
		tabIcons.put("Meet", R.drawable.profile);
		tabIcons.put("Settings", R.drawable.settings);
		
		// Depends on the activity_main structure: the TabWidget is the third child of the
		// TabHost's first LinearLayout.
		TabWidget widget = ((TabWidget) ((LinearLayout) tabHost.getChildAt(0)).getChildAt(2));
		LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		for (String key : (Set<String>) tabTitles.keySet()) {
			// item_tab children are read by position (0 icon, 1 label, 2 badge), so reordering
			// that layout breaks this loop.
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_tab, widget, false);
			TextView label = (TextView) layout.getChildAt(1);
			ImageView icon = (ImageView) layout.getChildAt(0);
			TextView badge = (TextView) layout.getChildAt(2);
			// Each tab's badge is kept in a field so that the update methods can show or hide it
			// later.
			if (key.equals("Message")) {
				messageBadge = badge;
				messageBadge.setBackgroundResource(R.drawable.tab_icon);
			}else if(key.equals("Meet")){
				meetTip = badge;
				meetTip.setBackgroundResource(R.drawable.tab_app_icon);
			}else if(key.equals("Settings")){
				settingsTip = badge;
				settingsTip.setBackgroundResource(R.drawable.war_icon);
			}else if(key.equals("Wall")){
				hallTip = badge;
				hallTip.setBackgroundResource(R.drawable.tab_app_icon);
			}
			
			icon.setBackgroundResource((Integer) tabIcons.get(key));
			label.setText((CharSequence) tabTitles.get(key));
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(key);

			tabSpec.setIndicator(layout);
			tabSpec.setContent(new PlaceholderTabFactory(getBaseContext()));

			tabHost.addTab(tabSpec);

		}

	}

	/**
	 * When the intent has no tag, the previous currentTag is kept, which starts as Wall. The "to"
	 * extra then opens a screen: 1 profile, 2 chat, 3 contents. For example, to=3 with user "u1"
	 * starts ContentsActivity with username "u1"; the other two get the value under "user".
	 */
	private void handleIntent(Intent intent) {
		String str = intent.getStringExtra("tag");
		if (!TextUtils.isEmpty(str)) {
			currentTag = str;
		}
		int index = CommonUtils.indexOf(currentTag, tabTitles.keySet());
		if (index != -1) {
			tabHost.setCurrentTab(index);
		}
		int to = intent.getIntExtra("to", 0);
		if (to > 0) {
			Intent it = new Intent();
			if(to == 1){
				it.setClass(this, TaProfileActivity.class);
			}else if(to == 2){
				it.setClass(this, ChatActivity.class);
			}else if(to == 3){
				it.setClass(this, ContentsActivity.class);
			}
			it.putExtra(to == 3 ? "username" : "user", intent.getStringExtra("user"));
			it.putExtra("name", intent.getStringExtra("name"));
			startActivity(it);
		}
		updateMeetTip();
		updateHallTip();
	}

	/**
	 * Needs messageBadge set by initTabs. INVISIBLE rather than GONE keeps the badge's space in
	 * the tab.
	 */
	final void updateMessageBadge() {
		int count = app.getService().getUnreadCount();
		messageBadge.setText(count + "");
		if (count == 0) {
			messageBadge.setVisibility(View.INVISIBLE);
		} else {
			messageBadge.setVisibility(View.VISIBLE);
		}
	}
	
	final void updateMeetTip(){
		// The null check lets this run before initTabs. Only a stored flag of exactly 1 shows the
		// tip; the default of -1 hides it.
		if(meetTip != null){
			UserAccount settings = new UserAccount(MainActivity.this);
			int isUnread = settings.getInt("meet_unread", -1);
			if(isUnread == 1){
				meetTip.setVisibility(View.VISIBLE);
			}else{
				meetTip.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	final void updateHallTip(){
		if(hallTip != null){
			UserAccount settings = new UserAccount(MainActivity.this);
			int isUnread = settings.getInt("hall_unread", -1);
			if(isUnread == 1){
				hallTip.setVisibility(View.VISIBLE);
			}else{
				hallTip.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Unlike the tips above, this has no null check, so it must only be called after initTabs.
	 */
	final void updateSettingsTip(){
		UserAccount settings = new UserAccount(MainActivity.this);
		if(settings.getProfile().isProfileFilled()){
			settingsTip.setVisibility(View.INVISIBLE);
		}else{
			settingsTip.setVisibility(View.VISIBLE);
		}
	}
	
	final void refreshSettings(){
		FragmentManager fm = getSupportFragmentManager();
		SettingsFragment settingsFragment = (SettingsFragment) fm.findFragmentByTag("Settings");
		if(settingsFragment != null){
			settingsFragment.refreshProfile();
		}
	}

	@Override
	public void onMessage(int what, Object data, String tag) {
		if (what == 1) {
			VersionInfo version = new VersionInfo(data.toString());
			if (version != null) {
				if (!UpdateService.isLatestVersion(this, version.getVersion())) {
					showUpdateDialog(version);
				}
			}
		}
	}

	@Override
	public void onMessage(ChatRecord msg) {
		int what = msg.getMsgType();
		if (what < 2) {
			updateMessageFragment(what);
		}
		UserAccount settings = new UserAccount(this);
		if(msg.getOptions().getString("meet").equals("1")){
			settings.putInt2("meet_unread", 1);
			updateMeetTip();
		}else if(msg.getMsgType() == 6 && msg.getRoomId() == 0){
			settings.putInt2("hall_unread", 1);
			updateHallTip();
		}
		// Records sent to "admin" carry a pay option: "0" stores hascard and refreshes the
		// service's chats, "2" stores isvip, and other values change nothing.
		if(msg.getTargetName().equals("admin")){
			if(msg.getOptions().getString("pay").equals("0")){
				settings.putString2("hascard", "true");
				MsApplication.getInstance().getService().refreshChats();
			}else if(msg.getOptions().getString("pay").equals("2")){
				settings.putString2("isvip", "true");
			}
		}
		final String name = msg.getName();
		final String targetName = msg.getTargetName();
		final int tagType = msg.getTagType();
		final String user = msg.getPayloadHead();
		final String userName = msg.getPayloadTail();
		
		// The one banner is reused, and each record replaces its listeners, so a tap acts on the
		// latest record.
		if (what < 6) {
			msgTip.setVisibility(View.VISIBLE);
			msgView.setText(msg.getDisplayText());
			closeView.setOnClickListener(new MainHideClickListener(this));
			msgView.setOnClickListener(new MainTipClickListener(this, what, name, targetName, tagType, user, userName));
		}
		
	}

	public void showUpdateDialog(VersionInfo version) {

		MessageDialog dialog = new MessageDialog(this).setTitleText("更新提示");
		dialog.setMessage("发现新版本！" + version.getDescription());
		dialog.setPositiveButton("更新", new MainUpdateConfirmListener(this, version));
		dialog.setNegativeButton("以后再说", new UpdateLaterListener(this, version));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		app = (MsApplication) getApplication();
		
		// An empty username means RequestManager holds no account yet, so the saved UserAccount is
		// loaded into it and the service is pointed at that user.
		final String username = RequestManager.getInstance().getUsername();
        if(TextUtils.isEmpty(username)){
            UserAccount settings = new UserAccount(this);
            RequestManager.getInstance().setAccount(settings);
            if(app.getService() != null){
                app.getService().initUser(settings.getUsername());
            }
        }
        app.getService().addListener(this);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must come before addTab. The listener is set before any tab is added or
		// selected, so onTabChanged sees those changes.
		tabHost.setup();

		tabHost.setOnTabChangedListener(this);
		initTabs();
		handleIntent(getIntent());
		updateMessageBadge();
		updateMeetTip();
		updateHallTip();
		updateSettingsTip();
		
		// These broadcasts go to MainBroadcastReceiver, including uid_changed from LoginActivity;
		// onDestroy undoes the registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meta.chat.action.ta_changed");
		filter.addAction("com.meta.chat.action_updatedownload_complete");
		filter.addAction("com.meta.chat.action.visit_changed");
		filter.addAction("com.meta.chat.action.meet_changed");
		filter.addAction("com.meta.chat.action.app_changed");
		filter.addAction("com.meta.chat.action.account_changed");
		filter.addAction("com.meta.chat.action.uid_changed");
		registerReceiver(receiver, filter);
		
		msgTip = (LinearLayout) findViewById(R.id.msgTip);
		msgView = (TextView) findViewById(R.id.msgView);
		closeView = (TextView) findViewById(R.id.close);
		
		// Asks for the latest version; the reply arrives in onMessage(int, Object, String).
		ResultHandler resultHandler = new ResultHandler(this, this, "getUpdate");
		RequestManager.getInstance().send(resultHandler);
	}

	BroadcastReceiver receiver = new MainBroadcastReceiver(this);

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private long lastBackTime = 0;

	/**
	 * Back must be pressed twice within 2000 ms to exit, and lastBackTime starts at 0, so the
	 * first press always shows the toast. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms
	 * toast again. A back event other than ACTION_DOWN falls through to default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					UserAccount settings = new UserAccount(MainActivity.this);
					settings.putInt2("first", 1);
					finish();
				}
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets an intent delivered to the running instance switch tabs and forward, just as on
		// create.
		handleIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTabChanged(String tagId) {
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		currentTag = tagId;
		for (String key : (Set<String>) tabTitles.keySet()) {
			Fragment fragment = fm.findFragmentByTag(key);
			if (tagId.equalsIgnoreCase(key)) {
				if (fragment == null) {
					Class clazz;
					try {
						// fragments are created from the tab key, e.g. "Wall" -> WallFragment
						clazz = Class.forName("com.meta.chat." + key + "Fragment");
						fragment = (Fragment) clazz.newInstance();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					ft.add(R.id.realtabcontent, fragment, tagId);
				} else {
					ft.show(fragment);
				}
			} else {
				if (fragment != null) {
					ft.hide(fragment);
				}

			}
		}

		ft.commitAllowingStateLoss();

	}
}
