/*
 * Resets an AudioPlayer's display when its MediaPlayer finishes. The progress view is filled, the
 * animation is stopped and shown on its first frame, and the progress timer is cancelled.
 */
package com.meta.chat.ad;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer owner;

    PlaybackCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress view and the animation are each checked for null, but the timer is not, so
        // it must be set before playback completes.
        if (owner.progressView != null) {
            // Sets the bar to its maximum so it ends full whatever the last timer tick showed.
            owner.progressView.setMainProgress(owner.progressView.getMaxProgress());
        }

        // selectDrawable(0) after stop returns the animation to its first frame, so the view does
        // not stay on the frame where it stopped.
        if (owner.animation != null) {
            Logger.logDetail("------", "ad mediaPlayer onCompletion");
            owner.animation.stop();
            owner.animation.selectDrawable(0);
        } else {
            Logger.logDetail("------", "ad == null");
        }

        // Ends the timer's thread; a replay starts a new timer and task.
        owner.timer.cancel();

    }
}
