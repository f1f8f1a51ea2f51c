/*
 * Keeps nowTrait equal to the sum of the values of the traits checked in the dialog, adding or
 * subtracting as each item is toggled.
 */
package com.meta.chat;

import android.content.DialogInterface;

import com.meta.chat.model.SimpleOption;

import java.util.List;

class MultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    final MultiChoiceDialogLauncher owner;
    private final List styles;

    MultiChoiceItemListener(MultiChoiceDialogLauncher multiChoiceDialogLauncher, List list) {
        this.owner = multiChoiceDialogLauncher;
        this.styles = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Reads multiChoiceChecked, which AlertDialog updates before calling here, rather than
        // isChecked. For example, values 2 and 8 give a sum of 10, and unchecking 2 leaves 8.
        if (this.owner.activity.multiChoiceChecked[which]) {
            this.owner.activity.nowTrait += ((SimpleOption) this.styles.get(which)).getValue();
            return;
        }
        this.owner.activity.nowTrait -= ((SimpleOption) this.styles.get(which)).getValue();
    }
}
