/*
 * Collects a report reason and sends it. onClick checks the trimmed text and sends the request;
 * onMessage closes the screen only on success and otherwise leaves the text in place for a retry.
 */
package com.meta.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradavex.app.R;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;

/**
 * Reports the user of extra "user" (from the profile's 举报 menu) with the reason typed:
 * setReport {username, msg}.
 */
public class ReportActivity extends ToolbarActivity implements View.OnClickListener, MessageCallback {
    EditText reasonInput;

    @Override
    public void onMessage(int what, Object obj, String tag) {
        // The progress opened in onClick is closed whatever the result.
        dismissProgress();
        if (what == 1) {
            showToast("举报成功，我们会尽快处理。");
            finish();
        } else {
            showToast("举报失败");
        }
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        setTitle("举报");
        // findViewById needs the layout that initViews sets to already be in place.
        reasonInput = (EditText) findViewById(R.id.et_info);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View view) {
        String reason = reasonInput.getText().toString().trim();
        // Because the text is trimmed first, a reason of only spaces is also rejected.
        if (reason.equals("")) {
            showToast("请填写举报原因");
            return;
        }
        showProgress();
        ResultHandler handler = new ResultHandler(this, this, "setReport");
        // The reported user is read from the starting intent when the request is sent, and it is
        // not checked here.
        handler.putParam("username", getIntent().getStringExtra("user"));
        handler.putParam("msg", reason);
        RequestManager.getInstance().send(handler);
    }
}
