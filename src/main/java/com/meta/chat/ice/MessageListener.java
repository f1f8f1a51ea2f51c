/*
 * Callback interface for delivering one chat record.
 */
package com.meta.chat.ice;

import com.meta.chat.model.ChatRecord;

public interface MessageListener {
    void onMessage(ChatRecord record);
}
