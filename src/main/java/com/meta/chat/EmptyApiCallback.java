/*
 * MessageCallback whose onMessage does nothing, so any result passed to it is dropped.
 */
package com.meta.chat;

import com.meta.chat.message.MessageCallback;

class EmptyApiCallback implements MessageCallback{
    final BaseActivity owner;

    EmptyApiCallback(BaseActivity owner){
        this.owner=owner;
    }
    @Override
    public void onMessage(int type, Object param, String remark) {

    }
}
