package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.RoomInfo;

class MeetUpdate implements DbTask {

	MeetUpdate(MeetDao dao, RoomInfo m) {
		super();
		this.dao = dao;
		this.meet = m;
	}

	final MeetDao dao;
	private final RoomInfo meet;

	/**
	 * Matches on meetid = m.getString("id") in this account's rows; toContentValues writes meetid
	 * from getInt("id").
	 */
	public Integer update(SQLiteDatabase db) {
		return db.update(MeetDao.TABLE, dao.toContentValues(meet), "meetid = ? and account = ?",
				new String[] { meet.getString("id"), dao.account });
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.update(db);
	}
}
