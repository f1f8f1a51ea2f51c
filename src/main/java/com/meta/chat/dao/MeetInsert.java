/*
 * Inserts one RoomInfo as an m_meet row built by MeetDao.toContentValues and returns the new row
 * id, or -1 when SQLite rejects the row.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.RoomInfo;

class MeetInsert implements DbTask {

	MeetInsert(MeetDao dao, RoomInfo m) {
		super();
		this.dao = dao;
		this.meet = m;
	}

	final MeetDao dao;
	private final RoomInfo meet;

	public Long insert(SQLiteDatabase db) {
		return db.insert(MeetDao.TABLE, null, dao.toContentValues(meet));
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.insert(db);
	}
}
