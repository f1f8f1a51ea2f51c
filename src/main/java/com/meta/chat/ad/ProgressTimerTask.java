/*
 * Timer job that, on each run, sends message 0 to the owner's handler, but only while the owner's
 * player is playing and its progress view exists and is not pressed.
 */
package com.meta.chat.ad;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final AudioPlayer owner;

    ProgressTimerTask(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.player != null) {
            if (owner.player.isPlaying()) {
                if (null != owner.progressView && !owner.progressView.isPressed()) {
                    owner.handler.sendEmptyMessage(0);
                }
            }
        }
    }
}
