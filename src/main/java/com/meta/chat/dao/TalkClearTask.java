/*
 * Deletes rows of m_ta with no where clause, so the rows of every account are removed, not just
 * the dao's.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

class TalkClearTask implements DbTask {

    final TalkDao dao;

    TalkClearTask(TalkDao dao) {
        this.dao = dao;
    }

    public Integer clear(SQLiteDatabase conn) {
        // Returns how many rows were deleted.
        return conn.delete(TalkDao.table, null, null);
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return clear(conn);
    }
}
