/*
 * Parses one raw incoming message into a ChatRecord and routes it by type: type 0 updates the live
 * conversation and is saved, type 1 records a visit, type 6 is stored through the chatroom DAO,
 * and type 8 is dropped. Every type except 8 is then posted to the message listeners. The listener
 * list is copied before posting, so listeners registered or removed afterwards do not affect this
 * delivery. When the app is not in the foreground, types below 6 also start an avatar load.
 */
package com.meta.chat.app;

import com.meta.chat.cache.ImageLoader;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.UserProfile;

import java.util.ArrayList;

class ChatMessageTask implements Runnable {
    final ChatListenerAdapter owner;
    private final String message;

    ChatMessageTask(ChatListenerAdapter owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ChatRecord msg = new ChatRecord(message);
        int type = msg.getMsgType();
        switch (msg.getMsgType()) {
            case 8:
                // 该类型消息不做处理
                break;
            default:
                ChatMessage chat = new ChatMessage(msg);
                if (type == 0) {
                    owner.service.updateTaWithChat(chat, 1);// 实时更新会话
                    // save chat
                    owner.service.saveChat(chat);
                } else if (type == 1) {
                    owner.service.recordVisit(chat.getPeerName(),
                            chat.getSenderName(), false);
                } else if (type == 6) {
                    // save core
                    MsService.chatroomDao.insert(chat);
                }
                // 通知界面，消息到达
                ArrayList<MessageListener> clone = new ArrayList<MessageListener>(
                        owner.service.listeners);
                // 通知所有界面界面
                owner.service.handler.post(new ListenersNotifyTask(this,clone, msg));
                // 本地通知系统，新消息到达
                if (!owner.service.isAppForeground()) {
                    // For types below 6, the avatar is requested from a URL built from the target
                    // name, and AvatarLoadCallback raises the notification once the image arrives.
                    if (type < 6) {
                        ImageLoader.getInstance(owner.service.getApplication())
                                .load(UserProfile.buildUserUrl(msg.getTargetName()),
                                        0, new AvatarLoadCallback(this, msg));
                    }
                }
                break;
        }
    }

}
