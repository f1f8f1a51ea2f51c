/*
 * Choice handler for the ring setting: choice 0 stores tip_ring 0, any other index stores 1, and
 * the dialog is then dismissed.
 */
package com.meta.chat;

import android.content.DialogInterface;

class RingToneDialogListener implements DialogInterface.OnClickListener{
    final SettingsFragment fragment;

    RingToneDialogListener(SettingsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which==0){
            fragment.userSession.putInt2("tip_ring", 0);
        }
        else{
            fragment.userSession.putInt2("tip_ring",1);
        }
        dialog.dismiss();
    }
}
