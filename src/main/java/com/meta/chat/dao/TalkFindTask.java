/*
 * Finds the conversation row for one peer username under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Conversation;

class TalkFindTask implements DbTask {

    final TalkDao dao;
    private final String username;

    TalkFindTask(TalkDao dao, String username) {
        this.dao = dao;
        this.username = username;
    }

    public Conversation find(SQLiteDatabase conn) {
        Conversation out = null;
        dao.cursor = conn.query(TalkDao.table, null, " username = ? and account=?", new String[] {
                username, dao.account }, null, null, null);
        // Only the first matching row is read. When none matches the result is null, unlike
        // AreaFindTask, which returns an unfilled item.
        if (dao.cursor.moveToFirst()) {
            out = new Conversation();
            dao.fillTalk(dao.cursor, out);
        }
        return out;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return find(conn);
    }
}
