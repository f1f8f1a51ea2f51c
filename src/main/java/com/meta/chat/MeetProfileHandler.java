/*
 * On any message, opens MyProfileActivity from the bound MeetLaunchActivity without reading the
 * message's fields.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MeetProfileHandler implements Handler.Callback {

    final MeetLaunchActivity activity;

    MeetProfileHandler(MeetLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        Intent intent = new Intent(this.activity,
                MyProfileActivity.class);
        this.activity.startActivity(intent);
        // False lets the Handler's own handleMessage run afterwards.
        return false;
    }

}
