package com.meta.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.view.OnItemSelectListener;

class ChatCopyMenuListener implements OnItemSelectListener {
    final ChatLongPressListener parent;
    private final View itemView;

    ChatCopyMenuListener(ChatLongPressListener parent,View itemView){
        this.parent=parent;
        this.itemView=itemView;
    }
    @Override
    public void onItemSelected(int index, Object item) {
        switch (index) {
            // Only item 0 copies; other menu items do nothing.
            case 0:
                final ClipboardManager clipboard = (ClipboardManager) parent.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the older text-only clipboard API. Adding "" turns the CharSequence into a
                // String.
                // A sent text sits in the row's content box; the received one is the first chatcontent.
                View sent = itemView.findViewById(R.id.content);
                clipboard.setText(((TextView) (sent.isShown() ? sent : itemView).findViewById(R.id.chatcontent)).getText() + "");
                break;
        }
    }
}
