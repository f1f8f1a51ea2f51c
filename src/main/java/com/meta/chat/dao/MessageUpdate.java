/*
 * Rewrites a stored message with ChatDao.toValues, matching the row whose id column equals
 * message.getKind(), and returns the number of rows SQLite changed.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.ChatMessage;

class MessageUpdate implements DbTask {

	MessageUpdate(ChatDao dao, ChatMessage msg) {
		super();
		this.dao = dao;
		this.message = msg;
	}

	final ChatDao dao;
	private final ChatMessage message;

	public Integer update(SQLiteDatabase db) {
		return db.update(ChatDao.table, dao.toValues(message), "id = ? ", new String[] { message.getKind() + "" });
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.update(db);
	}
}
