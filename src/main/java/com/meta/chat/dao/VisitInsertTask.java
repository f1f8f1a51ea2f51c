/*
 * Inserts one Record as a new m_visit row for the dao's account.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Record;

class VisitInsertTask implements DbTask {

    final VisitDao dao;

    private final Record visit;

    VisitInsertTask(VisitDao dao, Record visit) {
        this.dao = dao;
        this.visit = visit;
    }

    public Long insert(SQLiteDatabase conn) {
        ContentValues values = dao.toValues(visit);
        // Returns the new row id, or -1 when SQLite rejects the row.
        return conn.insert(VisitDao.table, null, values);
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return insert(conn);
    }
}
