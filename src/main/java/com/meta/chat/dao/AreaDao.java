/*
 * Reads area rows from m_area, where each row holds an id, a name and the id of its parent.
 * Lookups run as tasks through BaseDao.execute on a readable connection, and getFullName chains
 * single lookups up to the root.
 */
package com.meta.chat.dao;

import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.OptionItem;

import java.util.List;

public class AreaDao extends BaseDao {

    public static String table = "m_area";

    public AreaDao(Context context) {
        super(context);
    }

    /**
     * The parent id is kept in the item's sort order, which getFullName follows upward. Ids are
     * read as strings and parsed, so a non-numeric value throws.
     */
    void fillArea(Cursor in, OptionItem out) {
        out.setValue(Integer.parseInt(in.getString(in.getColumnIndex("id"))));
        out.setLabel(in.getString(in.getColumnIndex("name")));
        out.setSortOrder(Integer.parseInt(in.getString(in.getColumnIndex("parent"))));
    }

    public List listChildren(int parent) {
        return (List) execute(0, new AreaChildrenTask(this, parent));
    }

    public OptionItem getArea(int id) {
        return (OptionItem) execute(0, new AreaFindTask(this, id));
    }

    /**
     * Labels are joined with no separator. For example, area 5 named B, whose parent 2 is named A
     * with parent 0, gives AB. The loop stops once a parent id is 0 or less.
     */
    public String getFullName(int id) {
        String name = "";
        OptionItem area = getArea(id);
        if (area == null) {
            return name;
        }
        name = area.getLabel();
        // walk up the parent chain, prefixing each ancestor's label
        while (area.getSortOrder() > 0) {
            area = getArea(area.getSortOrder());
            // A parent with no row, or a failed lookup, ends the chain.
            if (area == null || area.getLabel() == null) break;
            name = area.getLabel() + name;
        }
        return name;
    }

}
