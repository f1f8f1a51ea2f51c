/*
 * Lets the user pick one of two servers and optionally reset the account, then restarts from
 * SplashActivity. Picking a server only stores its URL and host in fields. Submit copies them into
 * ServerConfig and UserAccount, so nothing takes effect before submit.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ManageActivity extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView submitButton;
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	UserAccount settings;
	String serverUrl = "";
	String serverHost = "";
	@Override
	protected boolean isBackEnabled() {
		return false;
	}
	@Override
	protected void initData() {
		backButton = (TextView) findViewById(R.id.btn_back);
		submitButton = (TextView) findViewById(R.id.btn_submit);
		backButton.setOnClickListener(ManageActivity.this);
		submitButton.setOnClickListener(ManageActivity.this);
		TextView server1Option = (TextView) findViewById(R.id.tv_meet_time_1);
		server1Option.setOnClickListener(ManageActivity.this);
		TextView server2Option = (TextView) findViewById(R.id.tv_meet_time_2);
		server2Option.setOnClickListener(ManageActivity.this);
		
		TextView resetAccountOption = (TextView) findViewById(R.id.tv_meet_pay_1);
		resetAccountOption.setOnClickListener(ManageActivity.this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_manage);
	}
	@Override
	protected void initListeners() {
		// settings is created here and used by onClick, so this must run before any click is
		// handled.
		settings = new UserAccount(ManageActivity.this);
		TextView serverView = (TextView) findViewById(R.id.tv_service);
		serverView.setText("服务器："+settings.getString("url_host", ""));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Submit requires one of the two server options to be selected; the reset option alone
			// is not enough.
			if(!findViewById(R.id.tv_meet_time_1).isSelected() && !findViewById(R.id.tv_meet_time_2).isSelected()){
				Toast.makeText(ManageActivity.this, "请选择服务器", Toast.LENGTH_SHORT).show();
			}else{
				ServerConfig.setBaseUrl(serverUrl);
				ServerConfig.host = serverHost;
				settings.putString2("url_host", serverUrl);
				settings.putString2("ice_host", serverHost);
				// The reset option is applied only on submit: the settings are cleared and
				// ServerConfig.defaultValue gets a fresh timestamp.
				if(findViewById(R.id.tv_meet_pay_1).isSelected()){
					settings.clear();
					ServerConfig.defaultValue = dateFormat.format(new Date());
				}
				startActivity(new Intent(ManageActivity.this, SplashActivity.class));
			}
			break;
		case R.id.tv_meet_time_1:
			// The two server options act as radio buttons: selecting one deselects the other and
			// replaces the pending URL and host.
			findViewById(R.id.tv_meet_time_1).setSelected(true);
			findViewById(R.id.tv_meet_time_2).setSelected(false);
			serverUrl = "http://server1.example/";
			serverHost = "server1.example";
			break;
		case R.id.tv_meet_time_2:
			findViewById(R.id.tv_meet_time_2).setSelected(true);
			findViewById(R.id.tv_meet_time_1).setSelected(false);
			serverUrl = "http://server2.example/";
			serverHost = "server2.example";
			break;
		case R.id.tv_meet_pay_1:
			// The reset option toggles on each tap, independent of the server choice.
			if(findViewById(R.id.tv_meet_pay_1).isSelected()){
				findViewById(R.id.tv_meet_pay_1).setSelected(false);
			}else{
				findViewById(R.id.tv_meet_pay_1).setSelected(true);
			}
			break;
		}
	}
	
}
