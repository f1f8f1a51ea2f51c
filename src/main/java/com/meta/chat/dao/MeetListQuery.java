/*
 * Reads at most limit m_meet rows for the DAO's account and the given flag, highest meetid first,
 * turning each into a RoomInfo through readMeet.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class MeetListQuery implements DbTask {

	MeetListQuery(MeetDao dao, int flag, int count) {
		super();
		this.dao = dao;
		this.flag = flag;
		this.limit = count;
	}

	final MeetDao dao;
	private final int flag;
	private final int limit;

	public List query(SQLiteDatabase db) {
		// The limit is passed as text, so a count of 20 becomes "20"; the cursor is kept in the
		// DAO's shared field.
		dao.cursor = db.query(MeetDao.TABLE, null, "account=? and flag = ?", new String[] { dao.account, flag + "" },
				null, null, " meetid desc", "" + limit);

		List rs = new ArrayList();
		while (dao.cursor.moveToNext()) {
			rs.add(dao.readMeet(dao.cursor));
		}
		return rs;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.query(db);
	}
}
