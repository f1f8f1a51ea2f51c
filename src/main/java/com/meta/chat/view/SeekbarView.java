/*
 * Shows the audio played by VoiceService: a seek bar with buffering and play progress, a
 * play/pause button and a title. The view reads the static VoiceService.player directly and sends
 * commands to the service as intents with an "MSG" extra: 1 starts a URL and 2 toggles playback.
 * Play-state changes come back through onResult, because the view registers with VoiceService on
 * setup and unregisters on detach. While a source is loaded, a timer task refreshes the progress
 * every second.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.app.BooleanCallback;
import com.meta.chat.app.VoiceService;

import java.util.Timer;

public class SeekbarView extends LinearLayout implements MediaPlayer.OnBufferingUpdateListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, BooleanCallback {

	SeekBar progressBar;
	Button playButton;
	Context context;
	/**
	 * One Timer per view; only its task is ever cancelled, in startProgressTimer and on detach.
	 */
	Timer timer = new Timer();

	public SeekbarView(Context context) {
		super(context);
		this.context = context;
		setupContentView(context);
	}

	public SeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupContentView(context);
	}

	ProgressUpdateTask progressTask;

	private void startProgressTimer() {
		// One task at a time: the one before is cancelled.
		if (progressTask != null)
			progressTask.cancel();
		progressTask = new ProgressUpdateTask(this);
		// Runs at once and then every 1000 ms.
		timer.schedule(progressTask, 0, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (progressTask != null)
			progressTask.cancel();
		// Pairs with addStateListener in setupContentView.
		VoiceService.removeStateListener(this);
	}

	private void setupContentView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_seekbar, this);
		progressBar = (SeekBar) this.findViewById(R.id.skbProgress);
		progressBar.setOnSeekBarChangeListener(this);
		playButton = (Button) findViewById(R.id.btnPlayUrl);
		playButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_music_name);
		VoiceService.addStateListener(this);
		refreshPlayState();
	}

	int bufferProgress = 0;
	int playProgress = 0;

	/**
	 * Restores the cached progress values and sets this view as the player's buffering listener
	 * again, since a MediaPlayer holds only one such listener. The whole view is hidden when
	 * VoiceService has no source.
	 */
	public void refreshPlayState() {
		progressBar.setSecondaryProgress(bufferProgress);
		progressBar.setProgress(playProgress);
		VoiceService.player.setOnBufferingUpdateListener(this);
		if (VoiceService.hasSource()) {
			this.setVisibility(View.VISIBLE);
			if (VoiceService.player.isPlaying()) {
				playButton.setBackgroundResource(R.drawable.music_pause);
			} else {
				playButton.setBackgroundResource(R.drawable.music_play);
			}
			titleView.setText(VoiceService.getTitle());
			startProgressTimer();
		} else {
			this.setVisibility(View.GONE);
		}
	}

	public void playUrl(String url, String title) {
		Intent intent = new Intent(context, VoiceService.class);
		intent.putExtra("url", url);
		intent.putExtra("tit", title);
		intent.putExtra("MSG", 1);
		context.startService(intent);
		this.setVisibility(View.VISIBLE);
		// The pause icon is shown before the service has started playing; onResult updates it
		// later.
		playButton.setBackgroundResource(R.drawable.music_pause);
		titleView.setText(title);
		startProgressTimer();
	}

	@Override
	public void onResult(boolean flag) {
		updatePlayButton(flag);
	}

	public void updatePlayButton(boolean playing) {
		if (playing) {
			playButton.setBackgroundResource(R.drawable.music_pause);
		} else {
			playButton.setBackgroundResource(R.drawable.music_play);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		/**
		 * 更新进度条 第二进度条代表流媒体的缓冲数
		 */

		this.bufferProgress = percent;
		// Also kept in bufferProgress so that refreshPlayState can restore it.
		progressBar.setSecondaryProgress(percent);

	}

	/*
	 * 播放的歌曲名
	 */
	TextView titleView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayUrl:
			// The icon flips at once from the player's current state, while the service receives
			// the toggle through MSG 2.
			if (VoiceService.player.isPlaying()) {
				playButton.setBackgroundResource(R.drawable.music_play);
			} else {
				playButton.setBackgroundResource(R.drawable.music_pause);
			}
			Intent service = new Intent(context, VoiceService.class);
			service.putExtra("MSG", 2);
			context.startService(service);
			break;
		}

	}

	int seekPosition;

	/**
	 * 拖动条进度改变的时候调用
	 **/

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for timer updates as well as drags, since fromUser is ignored; the seek itself
		// happens only when the drag ends. For example, a 200000 ms track at progress 25 of max
		// 100 gives 50000 ms. The product is computed in int before the division.
		seekPosition = VoiceService.player.getDuration() * progress / seekBar.getMax();
	}

	/**
	 * 拖动条开始拖动的时候调用
	 **/

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 拖动条停止拖动的时候调用
	 **/

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks to the last position that onProgressChanged worked out.
		VoiceService.player.seekTo(seekPosition);
	}
}
