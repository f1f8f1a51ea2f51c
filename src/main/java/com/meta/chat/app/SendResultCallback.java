/*
 * Completes one chat send. It keeps the sender, recipient, content and type so that, when the ice
 * call returns, the service builds a message record with status 1 on success or 2 on failure. The
 * record goes to the caller's ResultListener if one was given, otherwise to the service's own
 * listener, and otherwise nowhere.
 */
package com.meta.chat.app;

import LanmeRa.Callback_ChatSession_Send;

import Ice.LocalException;

import com.meta.chat.ad.Logger;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.ice.ResultListener;

/**
 * 发送数据回调，通知发送结果
 */
class SendResultCallback extends Callback_ChatSession_Send {
    final MsService service;
    private final String from;
    private final String to;
    private final String content;
    private final int type;
    private final ResultListener listener;

    /**
     * 创建一个新的实例 SendResultCallback.
     */
    SendResultCallback(MsService service, String from, String to,
                       String content, int type, ResultListener listener) {
        this.service = service;
        this.from = from;
        this.to = to;
        this.content = content;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void response() {
        // 状态1：发送成功
        ChatMessage msg = service.createMessage(from, to, content, 1, type);
        if (listener != null) {
            listener.onResult(msg, true);
        } else if (service.listener != null) {
            // 消息界面未打开，发送消息后更新回话列表
            service.listener.onResult(msg, true);
        }
    }

    @Override
    public void exception(LocalException ex) {
        // Both paths call createMessage with the same arguments apart from the status, so success
        // and failure records differ only in that field.
        Logger.logDetail("ice","LocalException:"+ex.toString());
        // 发送失败，状态2
        ChatMessage msg = service.createMessage(from, to, content, 2, type);
        if (listener != null) {
            listener.onResult(msg, false);
        } else if (service.listener != null) {
            // 消息界面未打开，发送消息后更新回话列表
            service.listener.onResult(msg, false);
        }
    }

}
