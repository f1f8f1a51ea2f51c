/*
 * Stores room records in the m_meet table per account: toContentValues flattens a RoomInfo into
 * columns plus its full JSON, and readMeet rebuilds it from that JSON with the stored state and
 * flag laid over it. Insert, list, delete and update each wrap a task object passed to the
 * inherited execute helper.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.Extras;
import com.meta.chat.model.RoomInfo;

import java.util.List;

public class MeetDao extends BaseDao {

	public static String TABLE = "m_meet";

	String account;

	public MeetDao(Context context, String account) {
		super(context);
		this.account = account;
	}

	RoomInfo readMeet(Cursor cur) {
		RoomInfo info = new RoomInfo(cur.getString(cur.getColumnIndex("json")));
		info.putValue("state", cur.getInt(cur.getColumnIndex("state")));
		info.putValue("flag", cur.getInt(cur.getColumnIndex("flag")));
		return info;
	}

	/**
	 * state starts from the record's own value; flag is 0 when the room's user is this account,
	 * else 1. For account bob with users alice and bob and room user alice, state becomes 1 and
	 * flag 1.
	 */
	final ContentValues toContentValues(RoomInfo m) {
		int state = m.getInt("state");
		ContentValues values = new ContentValues();
		values.put("meetid", m.getInt("id"));
		values.put("account", account);
		values.put("dateline", m.getString("dateline"));

		// A meet that includes the current account counts as joined
		for (Extras user : m.getUsers()) {
			if (user.getString("username").equals(account)) {
				state = 1;
			}
		}

		values.put("state", state);
		values.put("flag", m.getUser().getString("username").equals(account) ? 0 : 1);
		values.put("json", m.toString());
		return values;
	}

	public Long insert(RoomInfo info) {
		return (Long) execute(1, new MeetInsert(this, info));
	}

	public List getMeets(long time, int count, int flag) {
		return (List) execute(0, new MeetListQuery(this, flag, count));
	}

	public void deleteByFlag(int flag) {
		execute(1, new MeetDelete(this, flag));
	}

	public Integer update(RoomInfo data) {
		return (Integer) execute(1, new MeetUpdate(this, data));
	}

}
