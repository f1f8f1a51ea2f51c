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
        // hobbyCode restarts from zero. It becomes the sum of the values of the user's hobbies
        // that match an option.
        this.activity.hobbyCode = 0;
        List<SimpleOption> lists = this.activity.dictDao.getEnumsByType(EnumDao.TYPE_8);
        this.activity.listItemsB = new String[lists.size()];
        this.activity.flagsB = new boolean[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            this.activity.listItemsB[i] = lists.get(i).getLabel();
            this.activity.flagsB[i] = false;
            int j = 0;
            // An option starts checked when any user hobby has the same value. For example,
            // hobbies with values 1 and 16 start those boxes checked with hobbyCode 17.
            while (j < this.activity.userInfo.getHobbies().size()) {
                if (this.activity.userInfo.getHobbies().get(j).getValue() == lists.get(i).getValue()) {
                    MyProfileEditActivity myProfileEditActivity = this.activity;
                    myProfileEditActivity.hobbyCode += this.activity.userInfo.getHobbies().get(j).getValue();
                    this.activity.flagsB[i] = true;
                }
                j++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        // The dialog updates flagsB in place as boxes change, and ListMultiChoiceItemListener
        // reads that array.
        builder.setMultiChoiceItems(this.activity.listItemsB, this.activity.flagsB, new ListMultiChoiceItemListener(this, lists));
        builder.setPositiveButton("确定", new ListMultiChoiceConfirmListener(this));
        builder.setNegativeButton("取消", new ListMultiChoiceCancelListener(this));
        builder.create().show();
    }
}
