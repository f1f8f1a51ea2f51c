/*
 * Handles a tap on a received voice message. It rewinds the animation of the voice tapped last,
 * makes this row's animation the adapter's current one, and passes the key to the adapter's
 * playVoice, which either toggles playback off or downloads and plays the clip.
 */
package com.meta.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.meta.chat.model.ChatMessage;

class AudioPlayClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final AnimationDrawable animation;
	private final ChatViewHolder holder;
	private final ChatMessage message;
	private final String key;

	AudioPlayClickListener(ChatMessageAdapter chatMessageAdapter, AnimationDrawable animation, ChatMessage message, ChatViewHolder chatViewHolder, String keyid) {
		this.adapter = chatMessageAdapter;
		this.animation = animation;
		this.message = message;
		this.holder = chatViewHolder;
		this.key = keyid;
	}

	public void onClick(View view) {
		if (adapter.playingAnimation != null) {
			adapter.playingAnimation.stop();
			adapter.playingAnimation.selectDrawable(0);
		}

		// Stored before playVoice so that a player created there on the first tap is built with
		// this row's animation.
		adapter.playingAnimation = animation;

		if (adapter.audioPlayer != null) {
			adapter.audioPlayer.setAnimation(animation);
		}

		adapter.playVoice(message.getPeerName(), holder, holder.recAudioLoading, key);
	}
}
