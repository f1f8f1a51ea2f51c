/*
 * Bridges ice session events into MsService: each received text is queued on the service handler
 * as a ChatMessageTask, and an error forces a reconnect.
 */
package com.meta.chat.app;

import com.meta.chat.ad.Logger;
import com.meta.chat.ice.SessionListener;

class ChatListenerAdapter implements SessionListener {
    final MsService service;

    ChatListenerAdapter(MsService service) {
        this.service = service;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onReceive(String message) {
        Logger.logDetail("ice", "receive：" + message);
        // Posting moves the parsing onto the handler's thread and off the caller's thread.
        service.handler.post(new ChatMessageTask(this, message));
    }

    @Override
    public void onError() {
        // The service disconnects first and then connects again with the same stored user id.
        Logger.logDetail("ice", "chatListener error");
        // socket错误，重连服务
        service.disconnect();
        // 连接已经断开，重新连接
        service.connect(service.userId);// 进行连接
    }

}
