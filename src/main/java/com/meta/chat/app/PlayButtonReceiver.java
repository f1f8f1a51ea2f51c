/*
 * Toggles VoiceService between play and pause when the notification's broadcast carries button id
 * 1.
 */
package com.meta.chat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The play/pause button of the audio notification.
 */
class PlayButtonReceiver extends BroadcastReceiver {
    final VoiceService service;

    PlayButtonReceiver(VoiceService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so such broadcasts are ignored.
        if (intent.getIntExtra("BookPlayButtonId", 0) == 1) {
            service.togglePlayPause();
        }
    }
}
