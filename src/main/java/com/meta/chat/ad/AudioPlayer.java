/*
 * Plays one clip at a time from a path or URL through a single MediaPlayer, and mirrors playback
 * on an optional progress view and frame animation. The constructor registers this object for
 * buffering and prepared events. play() resets the player, starts a fresh one-second Timer,
 * prepares the source synchronously and then installs listeners for that clip. PlayProgressHandler
 * reads the player and progressView fields directly, and stop() returns the animation, progress
 * and timer to their idle state.
 */
package com.meta.chat.ad;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.meta.chat.view.LoadingView;

import java.io.IOException;
import java.util.Timer;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener
{
	/** Runs the progress task while a clip plays; stop() and the clip's end cancel it. */
	Timer timer;
	
	/**
	 * Bound to this player; its handleMessage reads player and progressView to redraw progress.
	 */
	Handler handler = new PlayProgressHandler(this);	
	
	LoadingView progressView;
	
	AnimationDrawable animation;
	
    public MediaPlayer player;
    
    public AudioPlayer(AnimationDrawable animation)
    {
    	this.animation = animation;    	    	                                          
    	
    	try
        {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);        
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }                                                                   
    }
    
    public void stop() {
        if(player != null) {
        	Logger.logDetail("------", "stop");
            player.stop();
            if (animation != null)
            {
        	    animation.stop();
        	    // Frame 0 is shown again, so a stopped clip looks like one never started.
        	    animation.selectDrawable(0);
            }
	        
	        if (progressView != null)
	        {
	        	progressView.setMainProgress(0);
	        }
	        // Its thread ends with it; the next play starts a new one.
	        if (timer != null) timer.cancel();
        }            
    }

    public void play(int startTime, String urlPath)
    {
        // reset() returns the MediaPlayer to its idle state, the only state in which setDataSource
        // may be called, so a second play() works after the first.
        player.reset();
        // Each clip has its own timer and task, which run the progress at once and then every
        // second; a cancelled TimerTask can't be scheduled again.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 0, 1000);
        try
        {
        	player.setDataSource(urlPath);//把所要加载的音频装载到音频播放器里面
        	// prepare() is synchronous: it blocks the calling thread until the source is ready or
        	// throws.
        	player.prepare();        	
        	//播放音频
        	player.setOnPreparedListener(new SeekOnPreparedListener(this, startTime));            	
        	player.setOnCompletionListener(new PlaybackCompletionListener(this));          	                        
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void setAnimation(AnimationDrawable animationDrawable) {
		animation = animationDrawable;
	}
    
    public boolean isPlaying() {
    	return player.isPlaying();
	}

	@Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
		if (progressView != null)
        {
			progressView.setMainProgress(percent);
			
			int position = player.getCurrentPosition();
			
			int duration = player.getDuration();
			
			// Scaled to the view's range only for the log line: max 100, 30000 ms into a 120000 ms
			// clip gives 25.
			int value = progressView.getMaxProgress() * position / duration;
			
			Log.i(value + "% play", percent +"% buffer");
        }
    }
	
	@Override
    public void onPrepared(MediaPlayer mp) {
            mp.start();
            Log.i("mediaPlayer", "onPrepared");
    }
    
    
}
