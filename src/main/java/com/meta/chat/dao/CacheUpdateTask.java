/*
 * Rewrites the m_cache row that matches the entry's key and the dao's account with the entry's
 * current values.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.TimedText;

class CacheUpdateTask implements DbTask {
	final CacheDao dao;
	private final TimedText cache;

	CacheUpdateTask(CacheDao dao, TimedText cache) {
		this.dao = dao;
		this.cache = cache;
	}

	public Integer update(SQLiteDatabase conn) {
		// Returns the number of rows changed, which is 0 when this account has no row with that
		// key.
		return conn.update(CacheDao.table, dao.toValues(cache), "key = ? and account=?",
				new String[] { cache.getKey(), dao.account });
	}

	@Override
	public Object execute(SQLiteDatabase conn) {
		return update(conn);
	}
}
