/*
 * Receives the bytes of a voice clip that playVoice requested from BytesLoader, then starts
 * playback and the current row animation. It always ends the row's loading state. It reads the
 * adapter's audioPlayer and playingAnimation, which the click listener and playVoice set before
 * the download began.
 */
package com.meta.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.meta.chat.cache.BytesCallback;
import com.meta.chat.cache.BytesLoader;
import com.meta.chat.cache.FileStore;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.Logger;

/**
 * Completes a download started by playVoice. The file is played from this.url's cache key under
 * FileStore's path, not from loadedUrl.
 */
class VoiceDownloadCallback implements BytesCallback {

	final ChatMessageAdapter adapter;
	private final TextView tipView;
	private final String url;
	private final ChatViewHolder holder;

	VoiceDownloadCallback(ChatMessageAdapter chatMessageAdapter, String voiceUrl, ChatViewHolder chatViewHolder, TextView textView) {
		this.adapter = chatMessageAdapter;
		this.url = voiceUrl;
		this.holder = chatViewHolder;
		this.tipView = textView;
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onLoaded(byte[] bytes, String loadedUrl) {
		// Null bytes skip playback but still fall through to clear loading and hide the tip, so
		// the row can be tapped again.
		if (bytes != null) {
			Logger.logDetail("getVoiceUrl", UserProfile.buildTypeUrl(url));
			String cacheKey = BytesLoader.toCacheKey(UserProfile.buildTypeUrl(this.url));
			String filePath = FileStore.getInstance(adapter.context).getPath() + "/" + cacheKey;
			adapter.audioPlayer.play(0, filePath);
			adapter.playingAnimation.start();
			// Rebinding every row lets each one compare its key with playingKey and rewind the
			// animations of other clips.
			adapter.notifyDataSetChanged();
		}
		holder.loading = false;
		tipView.setVisibility(View.GONE);
	}
}
