/*
 * Timer task that moves the seek bar to the shared player's position while it plays and the user
 * is not pressing the bar.
 */
package com.meta.chat.view;

import com.meta.chat.app.VoiceService;

import java.util.TimerTask;

class ProgressUpdateTask extends TimerTask {
	final SeekbarView seekBar;

	ProgressUpdateTask(SeekbarView seekbarview) {
		this.seekBar = seekbarview;
	}

	@Override
	public void run() {
		if (VoiceService.player!=null&&VoiceService.player.isPlaying() && !seekBar.progressBar.isPressed())
		{
			int position=VoiceService.player.getCurrentPosition();
			int duration=VoiceService.player.getDuration();
			if(duration>0){
				// The duration > 0 check avoids dividing by zero; position 30000 of duration
				// 120000 with max 100 gives 25.
				seekBar.playProgress=position*seekBar.progressBar.getMax()/duration;
				seekBar.progressBar.setProgress(seekBar.playProgress);
			}
		}
	}

}
