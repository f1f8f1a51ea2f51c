/*
 * Opens ContentsActivity for the current chat partner whenever the Handler delivers any message,
 * passing the partner's name and id as extras and ignoring the message itself.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatContentsHandler  implements Handler.Callback{
    final ChatActivity activity;

    ChatContentsHandler(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        final Intent intent=new Intent(activity, ContentsActivity.class);
        intent.putExtra("name", activity.userName);
        intent.putExtra("username", activity.userId);
        activity.startActivity(intent);
        // Returning false lets the Handler still run its own handleMessage afterwards.
        return false;
    }
}
