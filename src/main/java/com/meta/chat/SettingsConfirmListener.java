/*
 * Dialog button listener that calls the fragment's openLogin whichever button index it receives.
 */
package com.meta.chat;

import android.content.DialogInterface;

class SettingsConfirmListener implements DialogInterface.OnClickListener{
    final SettingsFragment fragment;
    SettingsConfirmListener(SettingsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openLogin();
    }
}
