/*
 * Dialog button listener with an empty onClick; pressing its button changes nothing and leaves any
 * closing to the dialog.
 */
package com.meta.chat;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener{
    final SettingsFragment fragment;

    SettingsCancelListener(SettingsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
