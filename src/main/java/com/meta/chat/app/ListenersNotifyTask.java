/*
 * When run, delivers one parsed chat record to every listener in the given list, in list order.
 * ChatMessageTask passes a copy of the service's listeners.
 */
package com.meta.chat.app;

import com.meta.chat.ice.MessageListener;
import com.meta.chat.model.ChatRecord;

import java.util.List;

class ListenersNotifyTask implements Runnable {
    final ChatMessageTask owner;
    private final List listeners;
    private final ChatRecord message;

    ListenersNotifyTask(ChatMessageTask owner, List listeners,
                        ChatRecord message) {
        this.owner = owner;
        this.listeners = listeners;
        this.message = message;
    }

    @Override
    public void run() {
        for (MessageListener listener : (List<MessageListener>) listeners) {
            listener.onMessage(message);
        }
    }
}
