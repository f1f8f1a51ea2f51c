/*
 * Menu-selection listener for one conversation. Index 0 re-initialises data through the fragment's
 * service using the peer name, index 1 clears the service's data, and any other index does
 * nothing. Both actions reload the fragment's list and then broadcast ta_changed, so
 * MainActivity's receiver refreshes message fragment 0 and the badge.
 */
package com.meta.chat;

import android.content.Intent;

import com.meta.chat.model.Conversation;
import com.meta.chat.view.OnItemSelectListener;

class MessageActionListener implements OnItemSelectListener {
    private final Conversation conversation;
    final MessageFragment fragment;

    MessageActionListener(MessageFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onItemSelected(int index, Object item) {
        switch (index) {
            case 0: {
                // The service is updated before the reload so reloadMessages reads the changed
                // data.
                fragment.getService().initData(conversation.getPeerName());
                fragment.reloadMessages();
                Intent intent = new Intent("com.meta.chat.action.ta_changed");
                fragment.getActivity().sendBroadcast(intent);
                break;
            }
            case 1: {
                // clearData takes no peer name, so this path does not use the bound conversation.
                fragment.getService().clearData();
                fragment.reloadMessages();
                Intent intent = new Intent("com.meta.chat.action.ta_changed");
                fragment.getActivity().sendBroadcast(intent);
                break;
            }
        }
    }
}
