/*
 * Task object run by ChatroomDao.insert: it builds the row with the DAO's toContentValues and
 * returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.ChatMessage;

class ChatroomInsert implements DbTask {

	ChatroomInsert(ChatroomDao dao, ChatMessage msg) {
		super();
		this.dao = dao;
		this.message = msg;
	}

	final ChatroomDao dao;
	private final ChatMessage message;

	public Long insert(SQLiteDatabase db) {
		return db.insert(ChatroomDao.TABLE, null, dao.toContentValues(message));
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.insert(db);
	}
}
