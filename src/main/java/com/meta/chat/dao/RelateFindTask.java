/*
 * Finds the m_relate row for one username under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Relation;

class RelateFindTask implements DbTask {

    final RelateDao dao;
    private final String username;

    RelateFindTask(RelateDao dao, String username) {
        this.dao = dao;
        this.username = username;
    }

    public Relation find(SQLiteDatabase conn) {
        Relation out = null;
        dao.cursor = conn.query(RelateDao.table, null, "username = ? and account = ?",
                new String[] { username, dao.account }, null, null, null);
        // Returns null when no row matches, and only the first matching row is used.
        if (dao.cursor.moveToFirst()) {
            // fillRelate overwrites these constructor arguments with the row's own username and
            // account, which equal them because of the query.
            out = new Relation(username, dao.account);
            dao.fillRelate(dao.cursor, out);
        }
        return out;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return find(conn);
    }
}
