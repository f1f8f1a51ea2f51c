/*
 * Deletes every row of the chat message table, for all accounts, and returns the value
 * SQLiteDatabase.delete reports.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

class MessageClear implements DbTask {

	MessageClear(ChatDao dao) {
		super();
		this.dao = dao;
	}

	final ChatDao dao;

	public Integer deleteAll(SQLiteDatabase db) {
		return db.delete(ChatDao.table, null, null);
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.deleteAll(db);
	}
}
