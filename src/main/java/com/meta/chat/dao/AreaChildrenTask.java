/*
 * Loads the child areas of one parent id and turns each row into an OptionItem through
 * AreaDao.fillArea. The cursor is stored on the dao so that BaseDao.execute closes it once the
 * list is built.
 */
package com.meta.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.model.OptionItem;

import java.util.ArrayList;
import java.util.List;

class AreaChildrenTask implements DbTask {

    final AreaDao dao;
    private final int parentId;

    AreaChildrenTask(AreaDao dao, int parentId) {
        this.dao = dao;
        this.parentId = parentId;
    }

    /**
     * Reads the whole cursor before returning. No order is requested, so rows come in whatever
     * order SQLite yields them. A parent with no children gives an empty list.
     */
    public List queryChildren(SQLiteDatabase conn) {
        dao.cursor = conn.query(AreaDao.table, null, " parent = ?",
                new String[] { Integer.toString(parentId) }, null, null, null, null);
        List areas = new ArrayList();
        while (dao.cursor.moveToNext()) {
            OptionItem o = new OptionItem();
            dao.fillArea(dao.cursor, o);
            areas.add(o);
        }
        return areas;
    }

    @Override
    public Object execute(SQLiteDatabase conn) {
        return queryChildren(conn);
    }
}
