/*
 * Removes m_meet rows whose flag matches, across all accounts since the where clause names only
 * flag, and returns null.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

class MeetDelete implements DbTask {

	MeetDelete(MeetDao dao, int flag) {
		super();
		this.dao = dao;
		this.flag = flag;
	}

	final MeetDao dao;
	private final int flag;

	public Void delete(SQLiteDatabase db) {
		db.delete(MeetDao.TABLE, "flag = ? ", new String[] { flag + "" });
		return null;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.delete(db);
	}
}
