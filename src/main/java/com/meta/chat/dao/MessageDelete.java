/*
 * Deletes the whole conversation with one username, limited to the DAO's account, so the same
 * peer's messages under other accounts remain; returns null.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

class MessageDelete implements DbTask {

	MessageDelete(ChatDao dao, String username) {
		super();
		this.dao = dao;
		this.username = username;
	}

	final ChatDao dao;
	private final String username;

	public Void delete(SQLiteDatabase db) {
		db.delete(ChatDao.table, "username = ? and account=?", new String[] { username, dao.account });
		return null;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.delete(db);
	}
}
