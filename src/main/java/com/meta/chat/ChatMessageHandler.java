/*
 * On any message, refreshes the chat list, scrolls it to the end of messages and calls the
 * service's updateTa with the partner's userId.
 */
package com.meta.chat;

import android.os.Handler;
import android.os.Message;

class ChatMessageHandler extends Handler{
    final ChatActivity activity;
    ChatMessageHandler(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
        activity.chatList.setSelection(activity.messages.size());
        activity.getService().updateTa(activity.userId);
    }
}
