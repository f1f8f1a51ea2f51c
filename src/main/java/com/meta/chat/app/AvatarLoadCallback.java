/*
 * Receives the sender avatar that was loaded for a chat notification, converts it to a bitmap and
 * hands it to the service, together with the chat record it was requested for.
 */
package com.meta.chat.app;

import android.graphics.drawable.Drawable;

import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.cache.ImageCallback;
import com.meta.chat.model.ChatRecord;

class AvatarLoadCallback implements ImageCallback {
    final ChatMessageTask owner;
    private final ChatRecord message;

    AvatarLoadCallback(ChatMessageTask owner, ChatRecord message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Progress is ignored, because only the finished image is used.
     */
    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onLoaded(Drawable icon, String url) {
        owner.owner.service.showNotification(message,
                BitmapUtils.drawableToBitmap(icon));
    }
}
