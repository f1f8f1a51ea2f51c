/*
 * Looks up one m_enum row by both id and type and returns it as a SimpleOption.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.SimpleOption;

class EnumQuery implements DbTask {

	EnumQuery(EnumDao dao, int id, int type) {
		super();
		this.dao = dao;
		this.id = id;
		this.type = type;
	}

	final EnumDao dao;
	private final int id;
	private final int type;

	public SimpleOption query(SQLiteDatabase db) {
		dao.cursor = db.query(EnumDao.TABLE, null, " id = ? and type=?",
				new String[] { Integer.toString(id), Integer.toString(type) }, null, null, null, null);
		// A SimpleOption is returned even when no row matches, left unfilled, so callers get an
		// empty option rather than null.
		SimpleOption option = new SimpleOption();
		if (dao.cursor.moveToFirst()) {
			dao.readEnum(dao.cursor, option);
		}
		return option;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.query(db);
	}
}
