/*
 * Maps a ChatMessage onto a row of the m_chatroom table and inserts it through the inherited
 * execute helper, which runs a ChatroomInsert task that calls back into toContentValues.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;

import com.meta.chat.model.ChatMessage;

public class ChatroomDao extends BaseDao {

	public static String TABLE = "m_chatroom";

	String account;

	public ChatroomDao(Context context, String account) {
		super(context);
		this.account = account;
	}

	/**
	 * Several columns take differently named getters: flag gets getState, type gets getFlag, tag
	 * gets getMsgType and tip gets getPayload. The account column comes from this DAO, not from
	 * the message.
	 */
	final ContentValues toContentValues(ChatMessage msg) {
		ContentValues values = new ContentValues();
		values.put("username", msg.getPeerName());
		values.put("time", msg.getTime());
		values.put("msg", msg.getContent());
		values.put("flag", msg.getState());
		values.put("type", msg.getFlag());
		values.put("tag", msg.getMsgType());
		values.put("tip", msg.getPayload());
		values.put("account", account);
		values.put("name", msg.getSenderName());
		values.put("chatroomid", msg.getRoomName());
		values.put("option", msg.getOptionsJson());
		values.put("sex", msg.getSex());
		values.put("parts", msg.getParts());
		values.put("top", msg.getTop());
		return values;
	}

	public Long insert(ChatMessage msg) {
		return (Long) execute(1, new ChatroomInsert(this, msg));
	}
}
