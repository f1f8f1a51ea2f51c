/*
 * Name-entry dialog for the profile screen. On confirm it sends a "setUserinfo" request with the
 * new name and updates the shown nickname.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.ProfileNameDialog;

class NicknameInputDialog extends ProfileNameDialog {
    final MyProfileActivity activity;

    NicknameInputDialog(MyProfileActivity activity2, Context ctx, String title) {
        super(ctx, title);
        this.activity = activity2;
    }

    @Override // com.meta.chat.view.ProfileNameDialog
    public void onNameConfirmed(String nickname) {
        // Stored on the activity before the request is sent, and the activity is also the
        // request's reply target.
        this.activity.pendingNickname = nickname;
        ResultHandler handler = new ResultHandler(this.activity, this.activity, "setUserinfo");
        handler.putParam("name", nickname);
        RequestManager.getInstance().send(handler);
        // The label changes at once, before any reply to the request arrives.
        this.activity.nicknameText.setText(nickname);
    }
}
