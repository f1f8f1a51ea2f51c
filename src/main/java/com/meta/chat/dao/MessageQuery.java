/*
 * Loads one page of messages with a single peer for the DAO's account, newest first. Only rows
 * strictly older than time qualify, so passing the time of the oldest loaded message returns the
 * page before it without repeating that message; count caps the page size.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

class MessageQuery implements DbTask {

	MessageQuery(ChatDao dao, long time, String username, int pageSize) {
		super();
		this.dao = dao;
		this.time = time;
		this.username = username;
		this.count = pageSize;
	}

	final ChatDao dao;
	private final long time;
	private final String username;
	private final int count;

	public List query(SQLiteDatabase db) {
		dao.cursor = db.query(ChatDao.table, null, "time < ? and account=? and username=? ",
				new String[] { Long.toString(time), dao.account, username }, null, null, " time desc", "" + count);

		List rs = new ArrayList();
		while (dao.cursor.moveToNext()) {
			ChatMessage chat = new ChatMessage();
			dao.fillChat(dao.cursor, chat);
			rs.add(chat);
		}

		return rs;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.query(db);
	}
}
