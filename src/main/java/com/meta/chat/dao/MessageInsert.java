/*
 * Inserts one ChatMessage using the row values from ChatDao.toValues and returns the new row id,
 * or -1 if SQLite fails to insert it.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.ChatMessage;

class MessageInsert implements DbTask {

	MessageInsert(ChatDao dao, ChatMessage msg) {
		super();
		this.dao = dao;
		this.message = msg;
	}

	final ChatDao dao;
	private final ChatMessage message;

	public Long insert(SQLiteDatabase db) {
		return db.insert(ChatDao.table, null, dao.toValues(message));
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.insert(db);
	}
}
