/*
 * Submit button handler that starts registration through submitRegister and then dismisses the
 * dialog that holds the button.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.view.View;

class RegistSubmitClickListener implements View.OnClickListener{
    final RegistActivity activity;
    private final AlertDialog dialog;
    RegistSubmitClickListener(RegistActivity activity,AlertDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        // Registration is started before the dismiss, while the dialog is still showing.
        activity.submitRegister();
        dialog.dismiss();
    }
}
