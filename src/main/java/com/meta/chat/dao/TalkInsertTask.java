/*
 * Inserts one Conversation as a new m_ta row tagged with the dao's account.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Conversation;

class TalkInsertTask implements DbTask {

    final TalkDao dao;

    private final Conversation talk;

    TalkInsertTask(TalkDao dao, Conversation talk) {
        this.dao = dao;
        this.talk = talk;
    }

    public Long insert(SQLiteDatabase conn) {
        ContentValues values = dao.toValues(talk);
        // Returns the new row id, or -1 when SQLite rejects the row.
        return conn.insert(TalkDao.table, null, values);
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return insert(conn);
    }
}
