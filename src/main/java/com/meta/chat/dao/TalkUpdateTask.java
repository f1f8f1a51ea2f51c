/*
 * Rewrites the m_ta row for a conversation's peer username under the dao's account.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Conversation;

class TalkUpdateTask implements DbTask {

    final TalkDao dao;
    private final Conversation talk;

    TalkUpdateTask(TalkDao dao, Conversation talk) {
        this.dao = dao;
        this.talk = talk;
    }

    public Integer update(SQLiteDatabase conn) {
        // The peer name is both the match key and one of the written values, so this update cannot
        // rename a row. It returns the count of rows changed.
        return conn.update(TalkDao.table, dao.toValues(talk), "username = ? and account=?",
                new String[] { talk.getPeerName(), dao.account });
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return update(conn);
    }
}
