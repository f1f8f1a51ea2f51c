/*
 * Opens the hobby multi-choice dialog. It rebuilds the label and checked arrays from the hobby
 * enums, pre-checks the user's hobbies and seeds nowHobby with the sum of their values. The item,
 * confirm and cancel listeners then read and update those same activity fields.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.view.View;

import com.meta.chat.dao.EnumDao;
import com.meta.chat.model.SimpleOption;

import java.util.List;

class ListMultiChoiceLauncher implements View.OnClickListener {
    final MyProfileEditActivity activity;

    ListMultiChoiceLauncher(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onClick(View arg0) {
        // The sum starts from zero so that reopening the dialog does not add to a previous total.
        this.activity.nowHobby = 0;
        List<SimpleOption> lists = this.activity.dictMgr.getEnumsByType(EnumDao.TYPE_HOBBY);
        // New arrays are made on each click. The item listener reads the checked array that this
        // dialog updates.
        this.activity.listChoiceLabels = new String[lists.size()];
        this.activity.listChoiceChecked = new boolean[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            this.activity.listChoiceLabels[i] = lists.get(i).getLabel();
            this.activity.listChoiceChecked[i] = false;
            int j = 0;
            // Each saved hobby whose value equals this option's value adds that value once. A
            // value repeated in getHobbies is added once per copy.
            while (j < this.activity.mUserInfo.getHobbies().size()) {
                if (((SimpleOption) this.activity.mUserInfo.getHobbies().get(j)).getValue() == lists.get(i).getValue()) {
                    MyProfileEditActivity myProfileEditActivity = this.activity;
                    myProfileEditActivity.nowHobby += ((SimpleOption) this.activity.mUserInfo.getHobbies().get(j)).getValue();
                    this.activity.listChoiceChecked[i] = true;
                }
                j++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.mContext);
        // The dialog is built with activity.mContext rather than the clicked view's context.
        builder.setMultiChoiceItems(this.activity.listChoiceLabels, this.activity.listChoiceChecked, new ListMultiChoiceItemListener(this, lists));
        builder.setPositiveButton("确定", new ListMultiChoiceConfirmListener(this));
        builder.setNegativeButton("取消", new ListMultiChoiceCancelListener(this));
        builder.create().show();
    }
}
