/*
 * Keeps nowHobby equal to the sum of the values of the hobbies checked in the dialog, adding or
 * subtracting as each item is toggled.
 */
package com.meta.chat;

import android.content.DialogInterface;

import com.meta.chat.model.SimpleOption;

import java.util.List;

class ListMultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    final ListMultiChoiceLauncher owner;
    /**
     * Hobby options in the same order as the dialog's items, so which indexes both this list and
     * listChoiceChecked.
     */
    private final List lists;

    ListMultiChoiceItemListener(ListMultiChoiceLauncher listMultiChoiceLauncher, List list) {
        this.owner = listMultiChoiceLauncher;
        this.lists = list;
    }

    @Override
    public void onClick(DialogInterface arg0, int which, boolean arg2) {
        // Reads the new state from listChoiceChecked, the array given to setMultiChoiceItems,
        // which AlertDialog updates before calling here. For example, with values 1 and 4 checked
        // the sum is 5, and unchecking 4 leaves 1.
        if (this.owner.activity.listChoiceChecked[which]) {
            this.owner.activity.nowHobby += ((SimpleOption) this.lists.get(which)).getValue();
            System.err.println(this.owner.activity.nowHobby);
            return;
        }
        this.owner.activity.nowHobby -= ((SimpleOption) this.lists.get(which)).getValue();
        System.err.println(this.owner.activity.nowHobby);
    }
}
