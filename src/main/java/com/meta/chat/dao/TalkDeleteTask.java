/*
 * Removes the m_ta row for one peer username under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

class TalkDeleteTask implements DbTask {

    final TalkDao dao;
    private final String username;

    TalkDeleteTask(TalkDao dao, String username) {
        this.dao = dao;
        this.username = username;
    }

    public Void delete(SQLiteDatabase conn) {
        conn.delete(TalkDao.table, "username = ? and account=?", new String[] { username, dao.account });
        // The delete count is dropped: the task always returns null, and deleteTalk ignores it
        // anyway.
        return null;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return delete(conn);
    }
}
