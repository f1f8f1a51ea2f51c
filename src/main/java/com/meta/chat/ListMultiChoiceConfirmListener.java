/*
 * Positive button of the hobby dialog. It turns the nowHobby sum of checked values into label text
 * through selectMaskedItems.
 */
package com.meta.chat;

import android.content.DialogInterface;

class ListMultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    final ListMultiChoiceLauncher owner;

    ListMultiChoiceConfirmListener(ListMultiChoiceLauncher listMultiChoiceLauncher) {
        this.owner = listMultiChoiceLauncher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A sum of 0 means nothing is checked, and textHobby then keeps its old text.
        if (this.owner.activity.nowHobby != 0) {
            String text = this.owner.activity.selectMaskedItems(this.owner.activity.nowHobby).toString();
            // Drops the first and last characters of the result's text. For a list-style string
            // "[a, b]" this leaves "a, b".
            this.owner.activity.textHobby.setText(text.substring(1, text.length() - 1));
        }
    }
}
