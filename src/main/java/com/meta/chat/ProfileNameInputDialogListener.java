/*
 * Name-entry dialog whose confirmation keeps the entered text as the fragment's pendingName, sends
 * a setUserinfo request carrying it as name, and shows it in nameText at once without waiting for
 * a reply.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.ProfileNameDialog;

class ProfileNameInputDialogListener extends ProfileNameDialog {
    final ProfileFragment fragment;

    ProfileNameInputDialogListener(ProfileFragment fragment,Context context, String title){
        super(context,title);
        this.fragment=fragment;
    }
    /**
     * 名字输入完成后回调此方法
     *
     * @param password
     */
    @Override
    public void onNameConfirmed(final String password) {
        // The parameter called password holds the entered name.
        fragment.pendingName=password;
        ResultHandler handler=new ResultHandler(fragment.context, fragment, "setUserinfo");
        handler.putParam("name", password);
        RequestManager.getInstance().send(handler);
        fragment.nameText.setText(password);
    }
}
