/*
 * On any message, finishes the other user's profile and opens MyProfileActivity in its place.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TaProfileToMyProfileHandler implements Handler.Callback{
    final TaProfileActivity activity;
    TaProfileToMyProfileHandler(TaProfileActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // finish only marks the activity for closing, so the startActivity call on it still works
        // afterwards.
        activity.finish();
        activity.startActivity(new Intent(activity, MyProfileActivity.class));
        return false;
    }
}
