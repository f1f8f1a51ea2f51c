/*
 * Lists every m_enum row whose type column equals the given code, one SimpleOption per row in
 * cursor order; an unknown type yields an empty list.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.SimpleOption;

import java.util.ArrayList;
import java.util.List;

class EnumListQuery implements DbTask {

	EnumListQuery(EnumDao dao, int type) {
		super();
		this.dao = dao;
		this.type = type;
	}

	final EnumDao dao;
	private final int type;

	public List query(SQLiteDatabase db) {
		// The cursor is kept in the DAO's shared cursor field, so a later query on the same DAO
		// replaces it.
		dao.cursor = db.query(EnumDao.TABLE, null, " type = ?", new String[] { type + "" }, null, null, null, null);

		List list = new ArrayList();
		while (dao.cursor.moveToNext()) {
			SimpleOption option = new SimpleOption();
			dao.readEnum(dao.cursor, option);
			list.add(option);
		}

		return list;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return this.query(db);
	}
}
