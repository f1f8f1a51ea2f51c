/*
 * Negative button of the hobby dialog. It resets the nowHobby sum to 0 and leaves textHobby as it
 * was.
 */
package com.meta.chat;

import android.content.DialogInterface;

class ListMultiChoiceCancelListener implements DialogInterface.OnClickListener {
    final ListMultiChoiceLauncher owner;

    ListMultiChoiceCancelListener(ListMultiChoiceLauncher listMultiChoiceLauncher) {
        this.owner = listMultiChoiceLauncher;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.owner.activity.nowHobby = 0;
    }
}
