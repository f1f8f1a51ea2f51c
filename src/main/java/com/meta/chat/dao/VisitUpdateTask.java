/*
 * Rewrites the m_visit row that matches the record's name and the dao's account with the record's
 * values.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Record;

class VisitUpdateTask implements DbTask {

    final VisitDao dao;
    private final Record visit;

    VisitUpdateTask(VisitDao dao, Record visit) {
        this.dao = dao;
        this.visit = visit;
    }

    public Integer update(SQLiteDatabase conn) {
        // The record's name is both the key and a written value, so the username cannot change
        // here. The result is the number of rows updated.
        return conn.update(VisitDao.table, dao.toValues(visit), "username = ? and account=?",
                new String[] { visit.getName(), dao.account });
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return update(conn);
    }
}
