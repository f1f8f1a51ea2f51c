/*
 * Negative button of the trait dialog. It resets the nowTrait sum to 0 and leaves textTrait as it
 * was.
 */
package com.meta.chat;

import android.content.DialogInterface;

class MultiChoiceCancelListener implements DialogInterface.OnClickListener {
    final MultiChoiceDialogLauncher owner;

    MultiChoiceCancelListener(MultiChoiceDialogLauncher multiChoiceDialogLauncher) {
        this.owner = multiChoiceDialogLauncher;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.owner.activity.nowTrait = 0;
    }
}
