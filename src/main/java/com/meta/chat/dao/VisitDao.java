/*
 * Maps Record objects to rows of m_visit scoped to one account. Find, insert and update each run
 * as one task through BaseDao.execute, which returns null if the task throws.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.Record;

public class VisitDao extends BaseDao {

    public static String table = "m_visit";
    String account;

    public VisitDao(Context context, String account) {
        super(context);
        this.account = account;
    }

    /**
     * Property and column names differ: name goes to username, key to name, count to unread and
     * level to state. toValues writes the same pairing.
     */
    void fillVisit(Cursor in, Record out) {
        out.setName(in.getString(in.getColumnIndex("username")));
        out.setKey(in.getString(in.getColumnIndex("name")));
        out.setTimestamp(in.getLong(in.getColumnIndex("time")));
        out.setCount(in.getInt(in.getColumnIndex("unread")));
        out.setLevel(in.getInt(in.getColumnIndex("state")));
    }

    final ContentValues toValues(Record in) {
        ContentValues out = new ContentValues();
        out.put("username", in.getName());
        out.put("name", in.getKey());
        out.put("time", in.getTimestamp());
        out.put("unread", in.getCount());
        out.put("state", in.getLevel());
        out.put("account", account);
        return out;
    }

    public Record findVisit(String username) {
        return (Record) execute(0, new VisitFindTask(this, username));
    }

    public Long insertVisit(Record visit) {
        return (Long) execute(1, new VisitInsertTask(this, visit));
    }

    public Integer updateVisit(Record visit) {
        return (Integer) execute(1, new VisitUpdateTask(this, visit));
    }

}
