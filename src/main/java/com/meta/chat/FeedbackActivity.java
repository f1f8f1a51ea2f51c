/*
 * Collects free-text feedback and sends it to the server as a "setMsg" request through
 * RequestManager, then reports the outcome in onMessage when the reply arrives. A progress
 * indicator is shown before sending and dismissed on any reply, and a successful reply clears the
 * input. One particular typed value opens ManageActivity instead of being sent.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;

public class FeedbackActivity extends ToolbarActivity implements View.OnClickListener, MessageCallback  {

	EditText messageInput;
    Button submitButton;
	@Override
	public void onMessage(int what, Object obj, String tag) {
		dismissProgress();
		if(what == 1){
			int count = Integer.valueOf((String) obj);
			if(count == 1){
				messageInput.setText("");
				Toast.makeText(FeedbackActivity.this, "提交成功，感谢您宝贵的建议。", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected boolean isBackEnabled() {
		finish();
		return false;
	}
	@Override
	protected void initData() {
		setTitle("留言建议");
		// These lookups rely on the layout already being set by initViews.
		messageInput = (EditText) findViewById(R.id.et_info);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	@Override
	protected void initViews() {
		 setContentView(R.layout.activity_feedback);
	}
	@Override
	protected void initListeners() {
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_submit:
			// a special code typed as feedback opens the management screen
			if(messageInput.getText().toString().equals("ADMIN_CODE_PLACEHOLDER")){
				startActivity(new Intent(FeedbackActivity.this, ManageActivity.class));
			}else if(messageInput.getText().toString().equals("")){
				Toast.makeText(FeedbackActivity.this, "请填写您宝贵的意见", Toast.LENGTH_SHORT).show();
			}else{
				showProgress();
				ResultHandler resultHandler = new ResultHandler(this, this, "setMsg");
				resultHandler.putParam("type", 1);
				resultHandler.putParam("msg", messageInput.getText().toString());
				resultHandler.putParam("username", RequestManager.getInstance().getUsername());
				RequestManager.getInstance().send(resultHandler);
			}
			break;
		default:
			break;
		}
	}

}
