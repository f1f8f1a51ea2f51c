/*
 * Binds one VersionInfo to a dialog button, so that confirming hands it and the activity to
 * UpdateService.startUpdate with no check first.
 */
package com.meta.chat;

import android.content.DialogInterface;

import com.meta.chat.app.UpdateService;
import com.meta.chat.model.VersionInfo;

/**
 * Confirming starts the update for the bound VersionInfo. The dialog and which are not used.
 */
class MainUpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Fixed at construction, so another version needs a new listener.
     */
    private final VersionInfo update;

    MainUpdateConfirmListener(MainActivity activity, VersionInfo update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateService.startUpdate(activity, update);
    }
}
