/*
 * Runs the chat background service: it keeps a session to the chat server open for the current
 * user, stores and lists conversations, chats, visits and meetings through per-user DAOs, and
 * builds notifications. initUser builds the DAOs and starts a login thread, and startSync then
 * takes the opened session and sets a repeating alarm that restarts this service. Each restart
 * runs onStart, which pings the live session or logs in again. connection, connecting and userId
 * are shared between these calls, so the methods that touch them hold the service lock. UI code
 * reads and writes data through the public methods after binding.
 */
package com.meta.chat.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.dradavex.app.R;
import com.meta.chat.MainActivity;
import com.meta.chat.ad.Logger;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.ChatDao;
import com.meta.chat.dao.ChatroomDao;
import com.meta.chat.dao.MeetDao;
import com.meta.chat.dao.TalkDao;
import com.meta.chat.dao.VisitDao;
import com.meta.chat.ice.EventListener;
import com.meta.chat.ice.IceSession;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.ice.ResultListener;
import com.meta.chat.ice.SessionListener;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.Conversation;
import com.meta.chat.model.MessageType;
import com.meta.chat.model.OrderItem;
import com.meta.chat.model.Record;
import com.meta.chat.model.RoomInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MsService extends Service {

	/**
	 * Static, so every instance and caller shares the DAOs of the last user passed to initUser;
	 * they are null until then.
	 */
	static TalkDao taDao;
	static ChatDao chatDao;
	static VisitDao visitDao;
	static ChatroomDao chatroomDao;
	static MeetDao meetDao;
	
	String userId;
	
	private BroadcastReceiver receiver;
	private SessionListener callback;
	private EventListener eventListener;
	private IceSession connection = null;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	/**
	 * True from the moment a login thread is started, so reconnect does not start a second one.
	 */
	boolean connecting;
	/**
	 * Created in onCreate on the thread that created the service, so posted listener tasks run
	 * there.
	 */
	Handler handler;
	List listeners;
	
	/**
	 * Fallback receiver of a failed offline send when the caller passes no listener of its own.
	 */
	public ResultListener listener;

	public MsService(){
		listeners = new LinkedList();
		receiver = new ConnectivityReceiver(this);
		eventListener = new LoginErrorHandler(this);
		callback = new ChatListenerAdapter(this);
	}
	
	/**
	 * The DAOs must exist before any data method is called. disconnect runs before connect because
	 * connect asserts that no session is open.
	 */
	public void initUser(String user) {
		userId = user;
		taDao = new TalkDao(getApplicationContext(), user);
		chatDao = new ChatDao(getApplicationContext(), user);
		visitDao = new VisitDao(getApplicationContext(), user);
		chatroomDao = new ChatroomDao(getApplicationContext(), user);
		meetDao = new MeetDao(getApplicationContext(), user);
		disconnect();
		connect(userId);
		requestConfig();
	}
	
	/**
	 * 启动定时器，周期与服务器保持同步的频率相同，以确保网络连接。
	 * 
	 * @param session
	 */
	synchronized void startSync(IceSession session) {
		// The session becomes the live one here, which is what makes reconnect ping it instead of
		// logging in again.
		connection = session;
		// Removes any earlier alarm first, so a new session never leaves two repeating alarms
		// running.
		cancelAlarm();
		session.addListener(callback, false);
		// Built the same way as in cancelAlarm, so cancelAlarm's PendingIntent matches this one
		// and can cancel the alarm.
		Intent i = new Intent(this, MsService.class);
		i.putExtra("refresh", true);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The alarm period equals the session timeout. For example, a timeout of 60000 ms first
		// fires 60 s from now and then every 60 s, and each firing starts the service and reaches
		// reconnect, which pings the session.
		long interval = connection.getSessionTimeout();
		long triggerTime = SystemClock.elapsedRealtime() + interval;
		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime,
				interval, pi);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder wrapping this service.
		return new MsServiceBinder(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		IntentFilter filter = new IntentFilter();
		// Connectivity changes, screen-on and unlock events all go to the receiver built in the
		// constructor.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.USER_PRESENT");
		registerReceiver(receiver, filter);
		// Both calls run at every service creation.
		CrashHandler.getInstance().reportPendingCrashes();
		LogManager.getInstance().flush();
	}

	@Override
	public synchronized void onStart(Intent intent, int startId) {
		// Called on every start, including the alarm's refresh starts, so each one checks the
		// session.
		reconnect();
	}

	final synchronized void reconnect(){
		if (connection == null) {
			// A login still on its way opens the session; a second one would open another.
			if(userId != null && !connecting){
				connect(userId);
			}
		} else {
			connection.ping();
		}
	}
	
	private void requestConfig() {
		// The config request goes through the shared RequestManager, and ConfigCallback receives
		// the result.
		ResultHandler handler = new ResultHandler(this, new ConfigCallback(this), "getConfig");
		RequestManager.getInstance().send(handler);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		disconnect();
		super.onDestroy();
	}
	
	/**
	 * 在新线程中连接服务器
	 * 
	 * @param userId
	 */
	public synchronized void connect(String userId) {
		// Disable two connections at same time.
		assert connection == null;
		assert !connecting;
		// Set under the lock before the thread starts, so a reconnect call made while the login is
		// running sees it and waits.
		connecting = true;
		LoginTask task = new LoginTask(this, userId);
		new Thread(task).start();
	}
	
	public synchronized void disconnect() {
		if (connection != null) {
			// Destroys the session, then drops the reference so reconnect logs in again, and
			// removes both the alarm and the message notification.
			connection.destroy();
			connection = null;
			clearNotification();
		}
	}
	
	private void cancelAlarm() {
		Intent i = new Intent(this, MsService.class);
		i.putExtra("refresh", true);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		mgr.cancel(pi);
	}

	private void clearNotification() {
		cancelAlarm();
		NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Id 1 is the same id showNotification posts under, so this removes the message
		// notification.
		mgr.cancel(1);
	}
	
	/**
	 * 通过应用上下文发送广播
	 */
	@Override
	public void sendBroadcast(final Intent intent){
		// Every broadcast from this service, including the change notices below, goes out through
		// the application context.
		MsApplication.getInstance().getApplicationContext().sendBroadcast(intent);
	}

	final synchronized void notifyListener(String event){
		if(eventListener != null){
			// Keeps the listener read under the lock and posts its delivery to the handler's
			// thread; the event text is not passed on.
			final EventListener current = eventListener;
			handler.post(new ListenerNotifyTask(this, current));
		}
	}
	
	/***************************************************
	 *******************API for UI************************************
	 *************************************************************/
	public List getTaList() {
		List conversations = null;
		// A failing DAO yields an empty list instead of an exception, so callers such as
		// getUnreadCount always get a list.
		try {conversations = taDao.listTalks();} 
		catch (Exception e) {
			Logger.logMessage("MsService", "getTas() :" + e.toString());
			conversations = new ArrayList();
		}
		return conversations;	
	}
	
	public List getChats(long time, int counts, String user) {
		List chats = null;
		try {chats = chatDao.listChats(time, counts, user);} 
		catch (Exception e) {
			Logger.logMessage("MsService", "getChats() :" + e.toString());
			chats = new ArrayList();
		}
		return chats;
	}

	public List getMeets(long time, int counts, String user, int sflag) {
		List chats = null;
		try {chats = meetDao.getMeets(time, counts, sflag);} 
		catch (Exception e) {
			Logger.logMessage("MsService", "getMeets() :" + e.toString());
			chats = new ArrayList();
		}
		return chats;
	}
	
	public void deleteMeets(int sflag) {
		meetDao.deleteByFlag(sflag);
	}
	
	public void updateTa(String user) {
		try {
			Conversation conv = taDao.findTalk(user);
			if (conv != null) {
				// Counts received messages (msgType 2) among up to 1000 chats before now with this
				// peer.
				List<ChatMessage> chats = chatDao.listChats(System.currentTimeMillis(), 1000, user);
				int unreadCount = 0;
				for (ChatMessage chat : chats) {
					if (chat.getMsgType() == 2){ unreadCount++;}
				}
				conv.addUnread(0);
				conv.addUnread(unreadCount);
				taDao.updateTalk(conv);
			}
			// Broadcast even when no conversation exists for the user.
			sendBroadcast(new Intent("com.meta.chat.action.ta_changed"));
		} catch (Exception e) {
			Logger.logMessage("MsService", "updateTa() :" + e.toString());
		}
	}
	
	/**
	 * The peer of the chat screen that is open. Nothing here needs it: that screen gets its
	 * messages as the service's listener.
	 */
	public void setChatTarget(String user) {
	}

	public void addListener(MessageListener listener) {
		// Listeners live in an unsynchronized LinkedList; duplicates are kept and remove drops
		// only the first match.
		listeners.add(listener);
	}
	
	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}
	
	public void clearData() {
		// Removes every conversation and every chat row of the current user's DAOs.
		taDao.clearTalks();
		chatDao.clearChats();
	}

	public void initData(String user) {
		taDao.deleteTalk(user);
		chatDao.deleteChats(user);
	}
	
	public boolean isAppForeground(){
		Context context = getApplicationContext();
		 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 String packageName = context.getPackageName();
		 
		 List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		 if(appProcesses == null){return false;}
		 
		 for(RunningAppProcessInfo app : appProcesses)
		 {
		   // True only when a process named after the package has foreground importance; a null
		   // process list counts as background.
		   if(app.processName.equals(packageName) && app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			   {return true;}
		 }
		 return false;
	}
	
	public ChatMessage createMessage(String from, String to, String content, int state, int kind) {
		ChatMessage chat = new ChatMessage(from, to, content);
		chat.setState(state);
		// A kind of 0 or less is left unset, so saveChat inserts a new row.
		if (kind > 0) {chat.setKind(kind);}
		saveChat(chat);
		updateTaWithChat(chat, 0);
		return chat;
	}
	
	public void saveChat(ChatMessage chat) {
		// A positive kind marks a row that already exists, so it is updated. Otherwise the value
		// returned by the insert becomes the kind, and the next save of the same object updates
		// that row.
		if (chat.getKind() > 0) {chatDao.updateChat(chat);} 
		else { chat.setKind(chatDao.insertChat(chat).intValue());}
	}
	
	public void updateTaWithChat(ChatMessage chat, int delta) {
		MessageType status = chat.getMessageType();
		// Received messages get the "[新信息]" prefix. For example, a received Audio message shows
		// "[新信息]语音", a received text shows only "[新信息]", and a sent text shows its own content.
		String flag = (chat.getMsgType() == 2) ? "[新信息]" : "";
		String content = null;
		String audioStr = flag + "语音";
	    String picStr = flag + "图片";
	    String newPlayStr = flag + "分享听书";
	    String newMsgStr = "[新信息]";
	    if (status == MessageType.Audio) {
	      content = audioStr;
	    }
	    else if (status == MessageType.Picture) {
	    	content = picStr;
	    }
	    else if (status == MessageType.VoiceBook) {
	        content = newPlayStr;
	    }
	    else if (chat.getMsgType() == 2) {
	    	content = newMsgStr;
	    } else {
	    	content = chat.getContent();
	    }	
		String user = chat.getPeerName();
		Conversation conv = taDao.findTalk(user);
		// The first message with a peer creates the conversation with delta unread; later messages
		// add delta and replace the preview text.
		if (conv == null) { // 新增的会话
			conv = new Conversation(chat, delta);
			conv.setLastMessage(content);
			taDao.insertTalk(conv);
		} else {
			conv.addUnread(delta);
			conv.setLastMessage(content);
			taDao.updateTalk(conv);
		}
		sendBroadcast(new Intent("com.meta.chat.action.ta_changed"));
	}
	
	public void addMeet(RoomInfo meet) {
		meetDao.insert(meet);
	}
	
	public void updateMeet(RoomInfo meet) {
		meetDao.update(meet);
	}
	
	public synchronized void sendMessage(String from, String to, String content, ResultListener resultListener, int... kinds) {
		int kind = 0;
		// The optional kind is taken from the varargs, and 0 is used when none is given.
		if (kinds.length > 0) {
			kind = kinds[0];
		}
		if (connection != null) {
			// SendResultCallback holds everything it needs to save the message and report the
			// outcome once the server answers.
			SendResultCallback sendCallback = new SendResultCallback(this, from, to, content, kind, resultListener);
			connection.sendMessage(from, content, sendCallback);
		} else {
			// 未连接时直接保存为发送失败的消息
			ChatMessage chat = createMessage(from, to, content, 2, kind);
			if (resultListener != null) {
				resultListener.onResult(chat, false);
			} else if (listener != null) {
				listener.onResult(chat, false);
			}
		}
	}
	
	public void showNotification(ChatRecord chat, Bitmap bitmap) {
		String contentTitle = chat.getDisplayText();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification nt = new Notification(R.drawable.ic_launcher, null, System.currentTimeMillis());
		nt.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		nt.icon = R.drawable.ic_launcher;
		nt.tickerText = contentTitle;
		UserAccount user = new UserAccount(this);
		// Sound plays unless tip_ring is set to a nonzero value.
		if(user.getInt("tip_ring", 0) == 0) { nt.defaults = Notification.DEFAULT_SOUND;}
		Intent intent = new Intent(this, MainActivity.class);
		// Tag type 5 takes user and name from the payload instead of from the record's own fields.
		if(chat.getTagType() == 5){
			intent.putExtra("user", chat.getPayloadHead());
			intent.putExtra("name", chat.getPayloadTail());
		}else{
			intent.putExtra("user", chat.getTargetName());
			intent.putExtra("name", chat.getName());
		}
		// The "to" extra becomes 1 for msgType 1, 2 for msgType 0, 1 for other messages with tag
		// type 5, and stays unset otherwise.
		if(chat.getMsgType() == 1){ intent.putExtra("to", 1);}
		else if (chat.getMsgType() == 0) {intent.putExtra("to", 2);}
		else if(chat.getTagType() == 5){ intent.putExtra("to", 1);}
		// FLAG_CANCEL_CURRENT drops the earlier PendingIntent with request code 100, so tapping
		// the notification delivers this message's extras.
		PendingIntent pi = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// With a picture a custom layout shows the text and the bitmap; without one the standard
		// title and text layout is used.
		if (bitmap != null) {
			Logger.logDetail("sendNotify", "bitmapNotify != null");
            RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.nt_remote_view);
            remoteViews.setTextViewText(R.id.nt_msg, chat.getDisplayText());
            remoteViews.setImageViewBitmap(R.id.nt_pic, bitmap);
            nt.contentView = remoteViews;   
            nt.contentIntent = pi;
        } else {
        	nt.setLatestEventInfo(this, contentTitle, contentTitle, pi);
        }
		// Always posted under id 1, so a new message replaces the last notification.
		manager.notify(1, nt);
	}

	public String getNetType() {
		try {
			// Reads the connectivity service through the application's service instance, not
			// through this one.
			ConnectivityManager connectivityManager = (ConnectivityManager) MsApplication.getInstance().getService().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {return "";}
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info == null) { return "";}
			String type = info.getTypeName().toLowerCase(); // WIFI/MOBILE
			// Returns "wifi" for Wi-Fi and the lowercased extra info of a mobile network; it
			// returns "" for any other type, no network or an exception.
			if (type.equals("wifi")) {return "wifi";} 
			else if (type.equals("mobile")) { return info.getExtraInfo().toLowerCase();}
		} catch (Exception e) {
			Logger.logMessage("getNetType", e.toString());
		}
		return "";
	}

	/*************************************
	 ** 访客功能支持
	 ***********************************************/
	
	synchronized public void visitUser(String fullId) {
		// Offline calls send nothing; the "#visit" text goes to fullId and SendCallback gets the
		// result.
		if (connection != null) {
			SendCallback c = new SendCallback(this);
			connection.sendMessage(fullId, "#visit", c);
		}
	}

	public void recordVisit(String fullId, String name, Boolean markRead) {
		Record u = visitDao.findVisit(fullId);
		if (u == null) {
			// Marking read a visitor with no record changes nothing and sends no broadcast.
			if(markRead) {
				return;
			}
			u = new Record(fullId, name);
			u.setLevel(1);
			visitDao.insertVisit(u);
		} else {
			// Marking read resets the count; a new visit only refreshes the timestamp.
			if(markRead) u.setCount(0);
			else u.setTimestamp(System.currentTimeMillis());
			visitDao.updateVisit(u);
		}
		sendBroadcast(new Intent("com.meta.chat.action.visit_changed"));
	}

	public void refreshChats() {
		chatDao.clearTags();
	}
	
	public void checkCard(String note) {
		List<OrderItem> items = OrderItem.parseList(note, OrderItem.factory());
		for (OrderItem h : items) {
			// Only the first special, unexpired item acts: it clears the chat tags once and stores
			// hascard as "true".
			if (h.isSpecialGood() && !h.isExpired()) {
				chatDao.clearTags();
				UserAccount account = new UserAccount(this);
				account.putString2("hascard", "true");
				break;
			}
		}
	}

	public int getUnreadCount() {
		List<Conversation> items = getTaList();
		int total = 0;
		// Sums the unread counts of all conversations; when the DAO fails the list is empty and
		// the total is 0.
		for (Conversation item : items) {total += item.getUnreadCount();}
		return total;
	}
}
