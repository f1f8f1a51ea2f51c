/*
 * Opens the trait multi-choice dialog. It rebuilds the label and checked arrays from the trait
 * enums, pre-checks the user's traits and seeds nowTrait with the sum of their values. The item,
 * confirm and cancel listeners then read and update those same activity fields.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.view.View;

import com.meta.chat.dao.EnumDao;
import com.meta.chat.model.SimpleOption;

import java.util.List;

class MultiChoiceDialogLauncher implements View.OnClickListener {
    final MyProfileEditActivity activity;

    MultiChoiceDialogLauncher(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onClick(View arg0) {
        // The sum starts from zero so that reopening the dialog does not add to a previous total.
        this.activity.nowTrait = 0;
        List<SimpleOption> styles = this.activity.dictMgr.getEnumsByType(EnumDao.TYPE_TRAIT);
        // New arrays are made on each click. The item listener reads the checked array that this
        // dialog updates.
        this.activity.multiChoiceLabels = new String[styles.size()];
        this.activity.multiChoiceChecked = new boolean[styles.size()];
        for (int i = 0; i < styles.size(); i++) {
            this.activity.multiChoiceLabels[i] = styles.get(i).getLabel();
            this.activity.multiChoiceChecked[i] = false;
            int j = 0;
            // Each saved trait whose value equals this option's value adds that value once. A
            // value repeated in getTraits is added once per copy.
            while (j < this.activity.mUserInfo.getTraits().size()) {
                if (((SimpleOption) this.activity.mUserInfo.getTraits().get(j)).getValue() == styles.get(i).getValue()) {
                    MyProfileEditActivity myProfileEditActivity = this.activity;
                    myProfileEditActivity.nowTrait += ((SimpleOption) this.activity.mUserInfo.getTraits().get(j)).getValue();
                    this.activity.multiChoiceChecked[i] = true;
                }
                j++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.mContext);
        // The dialog is built with activity.mContext, and styles is passed on so item indexes map
        // to option values.
        builder.setMultiChoiceItems(this.activity.multiChoiceLabels, this.activity.multiChoiceChecked, new MultiChoiceItemListener(this, styles));
        builder.setPositiveButton("确定", new MultiChoiceConfirmListener(this));
        builder.setNegativeButton("取消", new MultiChoiceCancelListener(this));
        builder.create().show();
    }
}
