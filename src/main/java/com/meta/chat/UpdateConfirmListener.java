/*
 * Dialog button listener that starts an UpdateService update for the VersionInfo captured when the
 * dialog was built, using the fragment's host activity as context.
 */
package com.meta.chat;

import android.content.DialogInterface;

import com.meta.chat.app.UpdateService;
import com.meta.chat.model.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
    final SettingsFragment fragment;
    private final VersionInfo item;
    UpdateConfirmListener(SettingsFragment fragment,VersionInfo item){
        this.fragment=fragment;
        this.item=item;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateService.startUpdate(fragment.getActivity(),item);
    }
}
