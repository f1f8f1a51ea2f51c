/*
 * Looks up one area by id and fills a new OptionItem from the first matching row.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.OptionItem;

class AreaFindTask implements DbTask {

    final AreaDao dao;
    private final int areaId;

    AreaFindTask(AreaDao dao, int areaId) {
        this.dao = dao;
        this.areaId = areaId;
    }

    public OptionItem find(SQLiteDatabase conn) {
        dao.cursor = conn.query(AreaDao.table, null, " id = ?",
                new String[] { Integer.toString(areaId) }, null, null, null, null);
        // An item is returned even when no row matches, left unfilled, so a null check alone
        // cannot detect a missing area.
        OptionItem a = new OptionItem();
        if (dao.cursor.moveToFirst()) {
            dao.fillArea(dao.cursor, a);
        }
        return a;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return find(conn);
    }
}
