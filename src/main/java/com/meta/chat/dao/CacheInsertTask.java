/*
 * Inserts one TimedText as a new m_cache row tagged with the dao's account.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.TimedText;

class CacheInsertTask implements DbTask {

	final CacheDao dao;

	private final TimedText cache;

	CacheInsertTask(CacheDao dao, TimedText cache) {
		this.dao = dao;
		this.cache = cache;
	}

	public Long insert(SQLiteDatabase conn) {
		ContentValues values = dao.toValues(cache);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return conn.insert(CacheDao.table, null, values);
	}

	@Override
	public Object execute(SQLiteDatabase conn) {
		return insert(conn);
	}
}
