/*
 * Plays audio from a URL in the background and shows an ongoing notification (id 200) with the
 * title and a play/pause button. Callers send commands through onStartCommand extras: MSG 1 with a
 * new url starts playback, 2 toggles play and pause, 3 stops and re-prepares. The notification
 * button sends a broadcast that PlayButtonReceiver receives while the service runs. The player,
 * the current url and title, and the state listeners are static, so they outlive one service
 * instance, and every state change reports !paused to the listeners.
 */
package com.meta.chat.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dradavex.app.R;
import com.meta.chat.MainActivity;
import com.meta.chat.ad.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 背景音乐
 * */
public class VoiceService extends Service {
	public static MediaPlayer player = new MediaPlayer();

	private static List listeners = new LinkedList();
	
	static String currentUrl, currentTitle;
	private NotificationManager notificationManager;
	boolean paused;
	private PlayButtonReceiver playButtonReceiver;

	static public void addStateListener(BooleanCallback callback) { listeners.add(callback); }
	static public void removeStateListener(BooleanCallback callback) { listeners.remove(callback); }
	/**
	 * A url is kept from the start of play until play fails or the service is destroyed.
	 */
	static public boolean hasSource(){ return currentUrl != null;}
	
	private PendingIntent buildPendingIntent(int flags) {
		Intent intent = new Intent();
		return PendingIntent.getActivity(this, 1, intent, flags);
	}
	
	public static String getTitle(){
		return currentTitle;
	}
	
	/**
	 * A stopped MediaPlayer must be prepared again before it can start; a prepare failure is only
	 * printed.
	 */
	private void resetPlayer(){
		if (player != null) {
			player.stop();
			try { player.prepare();} 
			catch (Exception e) {e.printStackTrace();}
		}
	}
	
	final void updateNotification( ){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.layout_voice_notification);
		remoteView.setTextViewText(R.id.title_music_name, currentTitle);
		// On API 10 and below the play button is hidden, and the notification offers only the text
		// bar.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD){
			remoteView.setViewVisibility(R.id.notifi_btnPlayUrl, View.GONE);
		} else{
			remoteView.setViewVisibility(R.id.notifi_btnPlayUrl, View.VISIBLE);
			if (player.isPlaying()) {
			    remoteView.setImageViewResource(R.id.notifi_btnPlayUrl, R.drawable.monologue_pause);
			} else {
			    remoteView.setImageViewResource(R.id.notifi_btnPlayUrl, R.drawable.monologue_play);
			}
		}
		Intent notiIntent = new Intent(this, MainActivity.class); 
		notiIntent.putExtra("BookPlayButtonId", 0);
		notiIntent.putExtra("to", 3);
		// Tapping the text bar opens MainActivity with "to" 3; FLAG_CANCEL_CURRENT replaces the
		// earlier PendingIntent with request code 0.
		PendingIntent openIntent = PendingIntent.getActivity(this, 0,notiIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.notifi_textbar, openIntent);
		
		Intent clickIntent = new Intent();
		clickIntent.setAction("com.notifications.intent.action.BookPlayButtonClick");
		clickIntent.putExtra("BookPlayButtonId", 1);
		// The button's broadcast uses request code 1 and FLAG_UPDATE_CURRENT, so re-posting reuses
		// the same PendingIntent.
		PendingIntent playIntent = PendingIntent.getBroadcast(this, 1, clickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.notifi_btnPlayUrl, playIntent);
		builder.setContent(remoteView).setContentIntent(buildPendingIntent(2))
				.setWhen(System.currentTimeMillis()).setTicker("开始播放").setOngoing(true)
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
		Notification notification = builder.getNotification();
		// Assigning replaces every flag the builder set, so only the ongoing flag remains.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Always id 200, so each update replaces the same notification.
		notificationManager.notify(200, notification);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		registerButtonReceiver();
		// The notification is shown as soon as the service is created, before any command arrives.
		updateNotification( );
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			try {
				String url = intent.getStringExtra("url");
				int command = intent.getIntExtra("MSG", 0);
				// Command 1 starts playback only for a non-empty url that differs from the current
				// one, so repeating the playing url does nothing.
				if (!TextUtils.isEmpty(url) && !url.equals(currentUrl) && command == 1) {
					resetPlayer();
					currentTitle = intent.getStringExtra("tit");
					currentUrl = url;
					play(0);
				} else if (command == 2) {
					togglePlayPause();
				} else if (command == 3) {
					// Command 3 keeps currentUrl, so a later command 1 with the same url is not
					// played again.
					resetPlayer();
				}
			} catch (Exception ex) {
				Logger.logMessage("VoiceService","onStartCommand:" + ex.toString());
			}
		}
		// Any exception from a command is logged, and the default start result is returned in
		// every case.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void play(final int playHeadPosition) {
		try {
			Logger.logDetail("VoiceService", currentUrl);
			player.reset();
			player.setDataSource(currentUrl);
			// prepare is synchronous, so the player is prepared before the listener carrying
			// playHeadPosition is attached.
			player.prepare();

			player.setOnPreparedListener(new VoicePreparedListener(this, playHeadPosition));
			paused = false;
			notifyStateListeners();
		} catch (Exception e) {
			e.printStackTrace();
			// A request for the same url tries again.
			currentUrl = null;
		}
	}

	// 控制 播放/暂停
	public void togglePlayPause() {
		// Pauses while playing. It resumes only when an earlier toggle paused it, so a player that
		// was never started stays still. The notification and listeners are updated in every case.
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		} else if (paused) {
			player.start();
			paused = false;
		}
		updateNotification();
		notifyStateListeners();
	}
	
	public void notifyStateListeners(){
		// Iterates over a copy, so a callback may add or remove listeners while it is being
		// notified.
		List items = new ArrayList(listeners);
		for(Object item : items){
			BooleanCallback callback = (BooleanCallback)item;
			boolean playing = !paused;
			callback.onResult(playing);
		}
	}
	
	private void registerButtonReceiver() {
        playButtonReceiver = new PlayButtonReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.notifications.intent.action.BookPlayButtonClick");
        registerReceiver(playButtonReceiver, mFilter);
    }
	
	@Override
	public void onDestroy() {
		
		if (player != null) {
			// The player is stopped and released before the static field is replaced.
			player.stop();
			player.release();
			// The next start of the service plays again, with a new player.
			player = new MediaPlayer();
			currentUrl = null;
		}

		if (playButtonReceiver != null){ unregisterReceiver(playButtonReceiver); }

		super.onDestroy();
	}
}
