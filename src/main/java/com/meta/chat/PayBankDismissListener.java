/*
 * Dialog button listener that only dismisses its dialog and leaves PayBankActivity open, unlike
 * PayBankCloseListener, which finishes it.
 */
package com.meta.chat;

import android.content.DialogInterface;

class PayBankDismissListener implements DialogInterface.OnClickListener {
    final PayBankActivity activity;
    PayBankDismissListener(PayBankActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
