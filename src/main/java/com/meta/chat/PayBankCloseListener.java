/*
 * Dialog button listener that finishes the PayBankActivity whichever button index it receives,
 * closing the screen behind the dialog.
 */
package com.meta.chat;

import android.content.DialogInterface;

class PayBankCloseListener implements DialogInterface.OnClickListener {
    final PayBankActivity activity;

    PayBankCloseListener(PayBankActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
