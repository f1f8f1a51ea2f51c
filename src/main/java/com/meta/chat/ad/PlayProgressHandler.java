/*
 * Progress updater for AudioPlayer: each message sets the progress view to the played share of its
 * maximum.
 */
package com.meta.chat.ad;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {
	final AudioPlayer owner;

	PlayProgressHandler(AudioPlayer owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		int position = owner.player.getCurrentPosition();     
		int duration = owner.player.getDuration();
		// getDuration gives -1 when no duration is known, so nothing updates then. For example,
		// max 100 at 45000 of 90000 ms gives 50.
		if (duration > 0) 
		{
			if (owner.progressView != null)
			{
				long pos = owner.progressView.getMaxProgress() * position / duration;
				owner.progressView.setMainProgress((int)pos);
			}				
		}
	}
}
