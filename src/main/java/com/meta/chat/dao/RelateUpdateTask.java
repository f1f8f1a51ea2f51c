/*
 * Rewrites the m_relate row for a given username under the dao's account with a Relation's values.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Relation;

class RelateUpdateTask implements DbTask {

    final RelateDao dao;
    private final Relation relation;
    /**
     * The match uses this field rather than the relation's username, so the values may carry a
     * different username and the row takes it.
     */
    private final String username;

    RelateUpdateTask(RelateDao dao, Relation relation, String username) {
        this.dao = dao;
        this.relation = relation;
        this.username = username;
    }

    public Integer update(SQLiteDatabase conn) {
        return conn.update(RelateDao.table, dao.toValues(relation),
                " username = ? and account = ? ", new String[] { username, dao.account });
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return update(conn);
    }
}
