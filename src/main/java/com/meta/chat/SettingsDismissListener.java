/*
 * Dialog button listener that only dismisses its dialog; unlike SettingsConfirmListener it never
 * calls into the fragment.
 */
package com.meta.chat;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener{
    final SettingsFragment fragment;

    SettingsDismissListener(SettingsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
