/*
 * Inserts one Relation as a new m_relate row. The account written is the one held by the Relation.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Relation;

class RelateInsertTask implements DbTask {

    final RelateDao dao;

    private final Relation relation;

    RelateInsertTask(RelateDao dao, Relation relation) {
        this.dao = dao;
        this.relation = relation;
    }

    public Long insert(SQLiteDatabase conn) {
        ContentValues values = dao.toValues(relation);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return conn.insert(RelateDao.table, null, values);
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return insert(conn);
    }
}
