/*
 * Once preparation finishes, starts the owner's player and then seeks to the stored position; a
 * position of zero or below leaves playback at the start.
 */
package com.meta.chat.ad;

import android.media.MediaPlayer;

class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
    private int seekPosition;

    final AudioPlayer owner;

    public SeekOnPreparedListener(AudioPlayer owner, int seekPosition) {
        this.owner = owner;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.player.start();

        if (this.seekPosition > 0) {
            owner.player.seekTo(seekPosition);
        }
    }

}
