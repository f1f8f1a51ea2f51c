/*
 * A callback that receives a chat message together with the outcome of sending it.
 */
package com.meta.chat.ice;

import com.meta.chat.model.ChatMessage;

/**
 * Reports whether sending the message succeeded; success is a boxed Boolean and may be null.
 */
public interface ResultListener {
    void onResult(ChatMessage msg, Boolean success);
}
