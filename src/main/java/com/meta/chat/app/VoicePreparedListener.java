/*
 * Once the MediaPlayer is prepared, starts playback, seeks to the saved position only when it is
 * positive, and refreshes the voice service's notification.
 */
package com.meta.chat.app;

import android.media.MediaPlayer;

/**
 * 音乐准备监听器，完成后开始播放。
 */
final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

	final VoiceService service;
	/**
	 * 播放位置（恢复播放时使用）
	 */
	private int seekPosition;

	public VoicePreparedListener(VoiceService service, int seekPosition) {
		this.service = service;
		this.seekPosition = seekPosition;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (seekPosition > 0) {
			mp.seekTo(seekPosition);
		}
		// 更新通知消息
		service.updateNotification();
	}
}
