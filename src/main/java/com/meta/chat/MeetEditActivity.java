/*
 * Lets the user type a meeting subject or pick one of eight preset subjects. On save it returns
 * the text to the caller with result code 1 in the "subject" extra; back closes without setting a
 * result.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavex.app.R;

public class MeetEditActivity extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView saveButton;
	private EditText subjectInput;
	private int[] subjectIds = {R.id.tv_subject_1, R.id.tv_subject_2, R.id.tv_subject_3, R.id.tv_subject_4, 
			R.id.tv_subject_5, R.id.tv_subject_6, R.id.tv_subject_7, R.id.tv_subject_8};
	@Override
	protected boolean isBackEnabled() {
		return false;
	}
	@Override
	protected void initData() {
		subjectInput = (EditText) findViewById(R.id.et_subject);
		backButton = (TextView) findViewById(R.id.btn_back);
		saveButton = (TextView) findViewById(R.id.btn_save);
		backButton.setOnClickListener(MeetEditActivity.this);
		saveButton.setOnClickListener(MeetEditActivity.this);
		subjectInput.setOnClickListener(MeetEditActivity.this);
		for(int i=0; i<subjectIds.length; i++){
			TextView tv = (TextView) findViewById(subjectIds[i]);
			tv.setOnClickListener(MeetEditActivity.this);
		}
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_meet_edit);
	}
	@Override
	protected void initListeners() {
		// Keeps the soft keyboard shown whenever this screen's window has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			Intent intent = new Intent();
			intent.putExtra("subject", subjectInput.getText().toString());
			setResult(1,intent);
			finish();
			break;
		default:
			// Handles the presets and the input field. A tapped preset is copied into the input
			// with the cursor at its end, and it becomes the only selected preset. A tap on the
			// input matches no preset id, so it clears every selection.
			for(int i=0;i<subjectIds.length;i++){
				if(view.getId() == subjectIds[i]){
					subjectInput.setText("");
					subjectInput.setText(((TextView)findViewById(subjectIds[i])).getText().toString());
					subjectInput.setSelection(((TextView)findViewById(subjectIds[i])).getText().toString().length());
					findViewById(subjectIds[i]).setSelected(true);
				}else{
					findViewById(subjectIds[i]).setSelected(false);
				}
			}
			break;
		}
	}

}
