/*
 * Handles a tap on a sent voice message the same way received ones are handled. The last animation
 * is rewound to frame 0, this row's animation becomes current and is passed to an existing player,
 * and playVoice runs with the sent half's loading tip.
 */
package com.meta.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.meta.chat.model.ChatMessage;

class SendAudioClickListener implements View.OnClickListener {
	final ChatMessageAdapter chatMessageAdapter;
	private final AnimationDrawable animation;
	private final ChatMessage message;
	private final ChatViewHolder holder;
	private final String key;

	SendAudioClickListener(ChatMessageAdapter chatMessageAdapter, AnimationDrawable animation, ChatMessage message, ChatViewHolder holder,
			String keyid) {
		this.chatMessageAdapter = chatMessageAdapter;
		this.animation = animation;
		this.message = message;
		this.holder = holder;
		this.key = keyid;
	}

	@Override
	public void onClick(View view) {
		if (chatMessageAdapter.playingAnimation != null) {
			chatMessageAdapter.playingAnimation.stop();
			chatMessageAdapter.playingAnimation.selectDrawable(0);
		}

		// Set before playVoice, which builds the player from this animation on the first tap.
		chatMessageAdapter.playingAnimation = animation;
		if (chatMessageAdapter.audioPlayer != null) {
			chatMessageAdapter.audioPlayer.setAnimation(animation);
		}

		chatMessageAdapter.playVoice(message.getPeerName(), holder, holder.sendAudioLoading, key);
	}
}
