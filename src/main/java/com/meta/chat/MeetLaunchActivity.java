/*
 * Form for creating a meet: a subject picked in MeetEditActivity plus one choice from each of
 * three option groups (time, red packet and end, per the inline labels). Option taps keep one view
 * selected per group and record its text in selectedValues. Submitting first checks the daily
 * quota in ChatQuota and the profile avatar, then asks for confirmation through dialogs. The
 * setMeet response arrives in onMessage, which on success records the quota, hands the meet to the
 * service and returns its data string to the caller with result code 1 under the "meet" extra.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.DialogHelper;
import com.meta.chat.cache.ChatQuota;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.RoomInfo;

public class MeetLaunchActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

    private TextView backButton;
    private TextView submitButton;
    private TextView subjectView;
    /**
     * Holds the text of the selected option per group, indexed like optionGroups; submit sends
     * index 0 as "time", 1 as "fee" and 2 as "plan".
     */
    String[] selectedValues = new String[3];
          //时间                           红包                       结束
    private int[][] optionGroups = new int[][]{{R.id.tv_meet_time_1, R.id.tv_meet_time_2, R.id.tv_meet_time_3}, {R.id.tv_meet_pay_1, R.id.tv_meet_pay_2, R.id.tv_meet_pay_3}, {R.id.tv_meet_end_1, R.id.tv_meet_end_2, R.id.tv_meet_end_3, R.id.tv_meet_end_4}};

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * Rejects an empty subject with a toast before any request. Otherwise it shows progress, which
     * onMessage dismisses, and sends the setMeet request with the response format template, the
     * subject and the three selected values, using a retry count of 5.
     */
    final void submit() {
        if (subjectView.getText().toString().equals("")) {
            showToast("约会主题不能为空");
            return;
        }
        showProgress();
        ResultHandler rh = new ResultHandler(this, this, "setMeet");
        rh.putParam("format", "{'id':'{id}','dateline':'{dateline t=MM.dd}','state':'{state}','subject':'{subject}','time':'{meettime}','fee':'{fee}','plans':'{plans}','user':'{<user>\"username\":\"{username}\",\"name\":\"{name}\"</user>}','users':'<users>{\"username\":\"{username}\",\"name\":\"{name}\"},</users>'}");
        rh.putParam("subject", subjectView.getText().toString());
        rh.putParam("time", selectedValues[0]);
        rh.putParam("fee", selectedValues[1]);
        rh.putParam("plan", selectedValues[2]);
        rh.setRetryCount(5);
        RequestManager.getInstance().send(rh);
    }

    /**
     * Returns false when the account has no avatar and shows a confirm dialog pointing to the
     * profile instead; the caller opens the submit confirmation only when this returns true.
     */
    private boolean checkAvatar() {
        UserAccount account = new UserAccount(this);
        if (!account.getProfile().hasAvatar()) {
            DialogHelper.showConfirmDialog(this, "必须上传头像后才能发起约会哦!有头像的约会响应人数会增加5倍。", new MeetProfileHandler(this));
            return false;
        }
        return true;
    }

    @Override
    public void onMessage(int resultCode, Object data, String token) {
        // Progress is dismissed for every response, but only the setMeet token with result code 1
        // counts as success; any other response closes the spinner and leaves the form open.
        dismissProgress();
        if (token.equals("setMeet") && resultCode == 1) {
            showToast("约会已发起!");
            ChatQuota.recordMeet(this);
            getService().addMeet(new RoomInfo(data.toString()));
            Intent i = new Intent();
            i.putExtra("meet", data.toString());
            // Result code 1 and the "meet" extra are exactly what MeetFragment and
            // MeetRoomActivity check for under request code 1001.
            setResult(1, i);
            finish();
        }
    }

    @Override
    protected void initData() {
        backButton = (TextView) findViewById(R.id.btn_back);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        subjectView = (TextView) findViewById(R.id.et_subject);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        subjectView.setOnClickListener(this);
        // Every option in all three groups gets this activity as its click listener, so option
        // taps reach the default branch of onClick.
        for (int i = 0; i < optionGroups.length; i++) {
            for (int j = 0; j < optionGroups[i].length; j++) {
                ((TextView) findViewById(optionGroups[i][j])).setOnClickListener(this);
            }
        }
        // The defaults are the second time option, the second red-packet option and the first end
        // option. selectedValues is seeded from their text, so a submit without any option tap
        // still sends three values.
        findViewById(optionGroups[0][1]).setSelected(true);
        findViewById(optionGroups[1][1]).setSelected(true);
        findViewById(optionGroups[2][0]).setSelected(true);
        selectedValues[0] = ((TextView) findViewById(optionGroups[0][1])).getText().toString();
        selectedValues[1] = ((TextView) findViewById(optionGroups[1][1])).getText().toString();
        selectedValues[2] = ((TextView) findViewById(optionGroups[2][0])).getText().toString();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_meet_launch);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Copies the "subject" extra into the subject view only when the edit screen returns
        // result code 1; on any error the stack trace is printed and the current subject is kept.
        if (reqCode == 1002 && resultCode == 1) {
            try {
                String subject = data.getStringExtra("subject");
                subjectView.setText(subject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The quota is checked before the avatar, so a user over the daily limit sees only
                // the limit dialog. With quota left and an avatar present, a confirmation dialog
                // is shown rather than submitting directly.
                if (!ChatQuota.canMeet(this)) {
                    DialogHelper.showConfirmDialog(this, "为保证约会诚意,一天只能发起一次约会哦!今天您已经发过了。", new MeetNoopHandler(this));
                    return;
                }
                if (checkAvatar()) {
                    DialogHelper.showConfirmDialog(this, "为保证约会诚意,一天只能发起一次约会哦!", new MeetSubmitHandler(this));
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.et_subject:
                startActivityForResult(new Intent(this, MeetEditActivity.class), 1002);
                break;
            default:
                // Finds the group that holds the tapped id, selects that view, deselects its
                // siblings and stores its text. For example, tapping tv_meet_pay_3 matches group
                // 1, selects pay_3, clears pay_1 and pay_2, and sets selectedValues[1] to pay_3's
                // text. The return stops the search after the first match; an id found in no group
                // falls through to break.
                for (int i = 0; i < optionGroups.length; i++) {
                    for (int j = 0; j < optionGroups[i].length; j++) {
                        if (v.getId() == optionGroups[i][j]) {
                            for (int k = 0; k < optionGroups[i].length; k++) {
                                if (v.getId() == optionGroups[i][k]) {
                                    findViewById(optionGroups[i][k]).setSelected(true);
                                    selectedValues[i] = ((TextView) findViewById(optionGroups[i][k])).getText().toString();
                                } else {
                                    findViewById(optionGroups[i][k]).setSelected(false);
                                }
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }

}
