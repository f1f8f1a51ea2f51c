/*
 * Positive button of the trait dialog. It turns the nowTrait sum of checked values into label text
 * through selectMaskedOptions.
 */
package com.meta.chat;

import android.content.DialogInterface;

class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    final MultiChoiceDialogLauncher owner;

    MultiChoiceConfirmListener(MultiChoiceDialogLauncher multiChoiceDialogLauncher) {
        this.owner = multiChoiceDialogLauncher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A sum of 0 means no trait is checked, and textTrait then keeps its old text.
        if (this.owner.activity.nowTrait != 0) {
            String text = this.owner.activity.selectMaskedOptions(this.owner.activity.nowTrait).toString();
            // Drops the first and last characters of the result's text. For a list-style string
            // "[x, y]" this leaves "x, y".
            this.owner.activity.textTrait.setText(text.substring(1, text.length() - 1));
        }
    }
}
