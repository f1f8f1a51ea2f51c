/*
 * Shows one conversation with the user named by the launching intent's "user" and "name" extras,
 * paging history in from the chat service and sending text through it. initViews reads the extras
 * and sets the chat target, initData finds and wires the views and registers this screen with the
 * service, and initListeners loads the first page, opens the relation store and checks send
 * permission; initListeners needs the views that initData finds. A send goes through
 * onResult(MessageType, Object), then the quota and avatar checks, then the service, whose result
 * comes back through onResult(ChatMessage, Boolean) to be listed and counted in the relation.
 * Incoming records arrive through onMessage, and finish and onDestroy unregister.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.ad.DialogHelper;
import com.meta.chat.adapter.ChatMessageAdapter;
import com.meta.chat.cache.ChatQuota;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.RelateDao;
import com.meta.chat.ice.MessageListener;
import com.meta.chat.ice.ResultListener;
import com.meta.chat.message.RequestManager;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ChatRecord;
import com.meta.chat.model.MessageType;
import com.meta.chat.model.Relation;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.PullToRefreshView;
import com.meta.chat.view.SendCallback;
import com.meta.chat.view.SendExtraView;
import com.meta.chat.view.SendView;
import com.meta.chat.view.ValueCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, MessageListener, ResultListener, OnHeaderRefreshListener,
		SendCallback, ValueCallback {
	static int counter = 0;
	RelateDao chatStore;
	List messages;
	ChatMessageAdapter adapter;
	String userId, userName;
	private TextView backButton, taButton, titleView;
	ListView chatList;
	SendView sendView;
	private SendExtraView sendExtraView;
	private PullToRefreshView refreshView;
	int extraCount = 0;
	Relation conversation = null;
	/**
	 * Cutoff passed to getChats. It starts five minutes past creation time, and after each loaded
	 * page it becomes the time of the list's first entry.
	 */
	long lastTime = System.currentTimeMillis() + 300000;
	/**
	 * Number of records asked of getChats per page, both for the first load and for each
	 * pull-down.
	 */
	int pageSize = 20;

	/**
	 * 预设消息
	 */
	String[] presetMessages = new String[] { "能说说你的工作吗，平时都做些什么", "看到你的资料，有些心动，希望能从朋友开始，彼此了解", "在感情上，我迈出了第一步，期待你的回复",
			"用一封信给你一个小惊喜，赐我一个幸福的机会吧", "我感觉你是很稳重的人，希望牵着你的手，不再迷路", "看一下我的照片吧，我身上有你未来的TA的影子吗", "合不合适，只有聊过才知道，希望我的真诚能够打动你",
			"看了你的资料，觉得如果能够认识你，真好", "看了你的资料，觉得我们的共同点很多，有机会可以多多交流", "你的气质吸引了我，可能这就是所谓的眼缘吧，呵呵",
			"感觉你是个充满阳光的人", "感谢这个软件向我推荐了你，我想我们应该进一步了解彼此", "我不是很帅，但是我很温柔，给个机会吧", "你的眼神明亮美丽，我心动了", "你喜欢看电影吗",
			"喜欢你照片上淡淡的笑，很温暖", "我是一个真诚的人，希望也能找到同样真诚的你，如果是，请回复我吧", "不知道该说什么，就是很想认识你" };

	/**
	 * Receives the empty message 0 that refreshMessages sends, from whichever thread calls it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ChatMessageHandler(this);// 聊天消息处理器
	/**
	 * 资料不完整或没有头像时，在消息中加入相应的提示
	 */
	private void showProfileTip(ChatMessage msg) {
		// When the profile is incomplete, the message's payload is replaced with the profile tip.
		// Only a complete profile without an avatar gets the avatar tip, and otherwise the payload
		// stays as it is.
		UserProfile profile = new UserAccount(this).getProfile();
		if (!profile.isProfileFilled())
			msg.setPayload("<u>完整的资料会提高300%25的牵手成功率哦，去完善吧！</u>");
		else if (!profile.hasAvatar())
			msg.setPayload("<u>有头像会提高500%25的关注度哦，去上传吧！</u>");
	}

	/**
	 * 往前追加新的历史记录
	 */
	private void addHistory(List newList) {
		// Stays zero while the list is empty, so the first record put into an empty list never
		// gets a time marker.
		long newerTime = 0;
		if (messages.size() > 0)
			newerTime = ((ChatMessage) messages.get(0)).getTime();
		// Each record is inserted at index 0, so the last record of newList ends up at the top.
		// For the list to read oldest to newest, getChats has to return records newest first.
		for (Iterator i = newList.iterator(); i.hasNext();) {
			ChatMessage item = (ChatMessage) i.next();
			long itemTime = item.getTime();
			// A gap of more than five minutes puts a marker carrying the newer time just above the
			// newer message. With a 10:20 message at the top and a 10:10 record arriving, the list
			// becomes 10:10, marker 10:20, 10:20.
			if (newerTime - itemTime > 5 * 60 * 1000)
				messages.add(0, ChatMessage.createTimeMarker(newerTime));
			messages.add(0, item);
			// extraCount tallies the loaded records whose state is not 0.
			if (item.getState() != 0)
				extraCount++;
			newerTime = itemTime;
		}

	}

	/**
	 * 检测用户头像状态
	 */
	private boolean checkAvatarRequired() {
		UserAccount account = new UserAccount(this);
		// 检测是否需要头像，条件
		// 要求头像标志、首次标志，且用户没有头像
		if (account.getConfig("noavatar").equals("1") && account.getInt("first", 0) == 1 && account.getProfile().hasAvatar() == false) {
			DialogHelper.showConfirmDialog(this, "上传头像后才能跟Ta聊天哦！有头像能增加500%的曝光率,牵手成功几率提升80%!", new ChatProfileHandler(this));
			return false;
		}
		return true;
	}

	@Override
	public void onResult(final ChatMessage msg, Boolean isExtra) {
		showProfileTip(msg);
		// A send's result comes on the chat runtime's thread: the list's data changes on the main
		// thread, before the refresh that refreshMessages posts there.
		runOnUiThread(new Runnable() {
			public void run() {
				messages.add(msg);
			}
		});
		// Status counts results with state 1 and is saved at once. checkSendPermission passes it
		// to ChatQuota.checkDailyLimit. The admin chat keeps no relation.
		if (msg.getState() == 1 && conversation != null) {
			conversation.setStatus(conversation.getStatus() + 1);
			chatStore.updateRelate(userId, conversation);
		}

		refreshMessages();
	}

	@Override
	public void onMessage(ChatRecord record) {
		// Only type-0 records from the user this screen shows are listed; everything else is
		// ignored here.
		if (record.getTargetName().equals(userId) && record.getMsgType() == 0) {
			messages.add(new ChatMessage(record));
			refreshMessages();
		}
	}

	@Override
	public void onResult(MessageType type, Object value) {
		// ToMore swaps the text input for the extra panel, and ToText swaps it back. Any other
		// type is taken as a send of value.
		if (type == MessageType.ToMore) {
			sendExtraView.setVisibility(View.VISIBLE);
			sendView.setVisibility(View.GONE);
		} else
			if (type == MessageType.ToText) {
				sendExtraView.setVisibility(View.GONE);
				sendView.setVisibility(View.VISIBLE);
			} else
				if (checkSendPermission() && checkAvatarRequired()) {
					// The empty check comes after both permission checks, so an empty send still
					// goes through them.
					if (value.equals(""))
						Toast.makeText(this, "发送消息不能为空", Toast.LENGTH_SHORT).show();
					else
						getService().sendMessage(userId, userName, value.toString(), this, new int[0]);
				}
	}

	/**
	 * 加载更早的聊天记录
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Prepends the next page fetched with lastTime as cutoff. The adapter is notified directly
		// here, not through refreshMessages.
		addHistory(getService().getChats(lastTime, pageSize, userId));
		adapter.notifyDataSetChanged();
		if (messages.size() > 0)
			lastTime = ((ChatMessage) messages.get(0)).getTime();
		refreshView.resetHeader();
	}

	@Override
	protected boolean isBackEnabled() {
		// When getFaceViewState returns 0, back only hides the face panel; any other state
		// finishes the screen. Back is always reported as handled.
		if (sendView.getFaceViewState() == 0)
			sendView.hideFaceView();
		else
			finish();
		return true;
	}

	@Override
	protected void initData() {
		backButton = (TextView) findViewById(R.id.back);
		taButton = (TextView) findViewById(R.id.ta);
		titleView = (TextView) findViewById(R.id.title);
		chatList = (ListView) findViewById(R.id.chatList);
		sendView = (SendView) findViewById(R.id.sendView);
		sendExtraView = (SendExtraView) findViewById(R.id.sendExtraView);
		refreshView = (PullToRefreshView) findViewById(R.id.freshView);
		sendView.setCallback(new ChatContentsHandler(this));

		titleView.setText(userName);
		backButton.setOnClickListener(this);
		taButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		sendView.setSendEditListener(this);
		sendExtraView.setChatContext(this, chatList);
		sendExtraView.setSendExtraListener(this);
		findViewById(R.id.bt_reply).setOnClickListener(this);
		// 聊天服务
		getService().addListener(this);
		getService().setChatTarget(userId);
		getService().listener = this;
		// 列表的长按与触摸处理
		chatList.setOnItemLongClickListener(new ChatLongPressListener(this));
		chatList.setOnTouchListener(new ChatTouchListener(this));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("user");
		userName = getIntent().getStringExtra("name");
		getService().setChatTarget(userId);
	};

	@Override
	protected void initListeners() {
		// 根据消息请求，一页一页的显示消息
		messages = new LinkedList();
		addHistory(getService().getChats(lastTime, pageSize, userId));
		adapter = new ChatListAdapter(this, this, messages, userName);
		chatList.setAdapter(adapter);
		// Selecting position size scrolls to the newest message at the bottom.
		chatList.setSelection(messages.size());
		if (messages.size() > 0) {
			lastTime = ((ChatMessage) messages.get(0)).getTime();
		}
		UserAccount account = new UserAccount(this);
		// The relation store is opened per logged-in username. conversation stays null until
		// checkSendPermission creates one.
		chatStore = new RelateDao(this, account.getUsername());
		conversation = chatStore.findRelate(userId);
		// Also checked on opening, so a conversation already at its daily limit shows the reply
		// button and hides the input before anything is typed. This call also goes through the
		// quota check.
		checkSendPermission();
	}

	@Override
	public void finish() {
		getService().removeListener(this);
		getService().listener = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish (the system's choice or a configuration change) it stops
		// listening too.
		getService().removeListener(this);
		// Clears the shared listener only if it still points here, so a later screen that set it
		// keeps it.
		if (getService().listener == this) getService().listener = null;
		super.onDestroy();
	}

	@Override
	protected Boolean needsService() {
		// Only the "admin" conversation reports that it needs no service.
		return !userId.equals("admin");
	}

	/**
	 * 检查是否还能给对方发信，不能时显示回复按钮并隐藏输入框
	 */
	public Boolean checkSendPermission() {
		// The admin chat skips both the quota check and the daily limit check.
		if (userId.equals("admin")) {
			return true;
		}

		// 首先检测是否还有发信体验次数
		boolean checkQuotaOK = ChatQuota.consumeChatQuota(this);
		if (!checkQuotaOK) {
			DialogHelper.showConfirmDialog(this, "您今日的发信体验次数已经用完，请购买看信卡与TA畅聊。", new ChatShopRedirectHandler(this));
			return false;
		}
		// 然后检测发信次数是否超限
		if (conversation == null) {
			conversation = new Relation(userId, RequestManager.getInstance().getUsername());
			chatStore.insertRelate(conversation);
		} else {
			if (!ChatQuota.checkDailyLimit(this, conversation.getStatus())) {
				findViewById(R.id.bt_reply).setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
				return false;
			}
		}

		return true;
	}

	/**
	 * 重新刷新消息列表
	 */
	public void refreshMessages() {
		// Posting message 0 makes the list refresh run through handler, whichever thread calls
		// this.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to sendExtraView without filtering.
		sendExtraView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ta:
			Intent intent = new Intent(this, TaProfileActivity.class);
			intent.putExtra("user", userId);
			intent.putExtra("name", userName);
			startActivity(intent);
			break;
		// This button is shown by checkSendPermission once the daily limit is reached. Tapping it
		// opens the confirm dialog handled by ChatShopHandler.
		case R.id.bt_reply:
			DialogHelper.showConfirmDialog(this, "您免费发信次数已经用完，请开通“私信包月”可以无限制的畅聊。", new ChatShopHandler(this));
			break;
		}
	}

	@Override
	public void onPause() {
		// Playback in the adapter stops whenever the screen leaves the foreground.
		adapter.stopPlayback();
		super.onPause();
	}

	@Override
	protected void onResume() {
		new UserAccount(this);
		super.onResume();
	}

}
