/*
 * Handles a click in the version dialog by closing the dialog, and also closes MainActivity when
 * the version is forced.
 */
package com.meta.chat;

import android.content.DialogInterface;

import com.meta.chat.model.VersionInfo;

/**
 * Every click dismisses the dialog. MainActivity finishes only when the version is forced.
 */
class UpdateLaterListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final VersionInfo info;

    UpdateLaterListener(MainActivity activity, VersionInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog before the activity finishes.
        dialog.dismiss();
        if (info.isForced()) {
            activity.finish();
        }
    }
}
