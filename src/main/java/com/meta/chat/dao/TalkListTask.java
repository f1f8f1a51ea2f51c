/*
 * Lists the dao's conversations, newest first, capped at 100 rows.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.Conversation;

import java.util.ArrayList;
import java.util.List;

class TalkListTask implements DbTask {

    final TalkDao dao;

    TalkListTask(TalkDao dao) {
        this.dao = dao;
    }

    public List list(SQLiteDatabase conn) {
        // The limit is passed as the string 100. Ordering by time desc before the cap keeps the
        // most recent conversations. With no rows, the result is an empty list.
        dao.cursor = conn.query(TalkDao.table, null, "account=?",
                new String[] { dao.account }, null, null, " time desc", "100");
        List<Conversation> talks = new ArrayList<Conversation>();
        while (dao.cursor.moveToNext()) {
            Conversation talk = new Conversation();
            dao.fillTalk(dao.cursor, talk);
            talks.add(talk);
        }
        return talks;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return list(conn);
    }
}
