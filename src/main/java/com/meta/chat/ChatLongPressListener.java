/*
 * Answers a long press on a chat row by showing a ListDialog built from the chatLongPressarray
 * menu, and hands the pressed row view to ChatCopyMenuListener so the chosen item can act on that
 * row.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.dradavex.app.R;
import com.meta.chat.view.ListDialog;

class ChatLongPressListener implements AdapterView.OnItemLongClickListener {
    final ChatActivity activity;

    ChatLongPressListener(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long id) {
        new ListDialog(activity)
                .setItems(activity.getResources().getStringArray(R.array.chatLongPressarray),
                        new ChatCopyMenuListener(this, view))
                .show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
