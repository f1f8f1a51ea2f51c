/*
 * Resets tagged chat rows for the dao's account: every row with tag 2 gets tag 0 and an empty tip.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class ChatClearTagsTask implements DbTask {

    final ChatDao dao;

    ChatClearTagsTask(ChatDao dao) {
        this.dao = dao;
    }

    public Integer clearTags(SQLiteDatabase conn) {
        ContentValues values = new ContentValues();
        values.put("tag", 0 + "");
        values.put("tip", "");
        // Returns the count of rows reset. Rows of other accounts are untouched.
        return conn.update(ChatDao.table, values, "account=? and tag=2 ",
                new String[]{dao.account});
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return clearTags(conn);
    }
}
