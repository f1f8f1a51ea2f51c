/*
 * Stores text entries in m_cache, keyed by key and scoped to the account given at construction.
 * fillCache and toValues map the same columns, and each public method wraps one task in
 * BaseDao.execute.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.TimedText;

public class CacheDao extends BaseDao {
	
	public static String table = "m_cache";
	String account;

	public CacheDao(Context context, String account) {
		super(context);
		this.account = account;
	}
	
	void fillCache(Cursor in, TimedText out) {
		out.setKey(in.getString(in.getColumnIndex("key")));
		// The text lives in the column named josn, and toValues writes the same name, so both must
		// change together.
		out.setText(in.getString(in.getColumnIndex("josn")));
		out.setTimestamp(in.getLong(in.getColumnIndex("time")));
	}

	final ContentValues toValues(TimedText in) {
		ContentValues out = new ContentValues();
		out.put("key", in.getKey());
		out.put("josn", in.getText());
		out.put("time", in.getTimestamp());
		out.put("account", account);
		return out;
	}

	public TimedText findCache(String key) {
		return (TimedText) execute(0, new CacheFindTask(this, key));
	}

	public Long insertCache(TimedText cache) {
		return (Long) execute(1, new CacheInsertTask(this, cache));
	}

	public Integer updateCache(TimedText cache) {
		return (Integer) execute(1, new CacheUpdateTask(this, cache));
	}
	
}
