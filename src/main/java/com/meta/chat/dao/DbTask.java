/*
 * One unit of database work. BaseDao.execute hands it an open connection and closes that
 * connection afterwards.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

public interface DbTask {

    public Object execute(SQLiteDatabase conn);

}
