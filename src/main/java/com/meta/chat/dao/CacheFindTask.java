/*
 * Finds the m_cache row for one key under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.TimedText;

class CacheFindTask implements DbTask {
	final CacheDao dao;
	private final String key;

	CacheFindTask(CacheDao dao, String key) {
		this.dao = dao;
		this.key = key;
	}

	public TimedText find(SQLiteDatabase conn) {
		TimedText out = null;
		dao.cursor = conn.query(CacheDao.table, null, " key = ? and account=?",
				new String[] { key, dao.account }, null, null, null);
		// Only the first matching row is read. The result is null when no row matches.
		if (dao.cursor.moveToFirst()) {
			out = new TimedText();
			dao.fillCache(dao.cursor, out);
		}
		return out;
	}

	@Override
	public Object execute(SQLiteDatabase conn) {
		return find(conn);
	}
}
