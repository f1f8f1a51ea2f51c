/*
 * Dialog callback for ensureAvatarSet that opens MyProfileActivity through the adapter's context
 * on any message.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.meta.chat.MyProfileActivity;

class MyProfileHandler implements Handler.Callback {

    final MeetListAdapter adapter;

    MyProfileHandler(MeetListAdapter meetListAdapter) {
        this.adapter = meetListAdapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        adapter.context.startActivity(new Intent(adapter.context,
                MyProfileActivity.class));
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
