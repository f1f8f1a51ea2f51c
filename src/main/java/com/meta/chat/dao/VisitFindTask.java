/*
 * Finds the m_visit row for one username under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Record;

class VisitFindTask implements DbTask {

    final VisitDao dao;
    private final String username;

    VisitFindTask(VisitDao dao, String username) {
        this.dao = dao;
        this.username = username;
    }

    public Record find(SQLiteDatabase conn) {
        Record out = null;
        dao.cursor = conn.query(VisitDao.table, null, " username = ? and account=?", new String[] {
                username, dao.account }, null, null, null);
        // Returns null when no row matches. If several rows match, only the first is read, and no
        // order is requested.
        if (dao.cursor.moveToFirst()) {
            out = new Record();
            dao.fillVisit(dao.cursor, out);
        }
        return out;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return find(conn);
    }
}
