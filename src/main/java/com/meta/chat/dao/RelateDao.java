/*
 * Maps Relation objects to rows of m_relate, where a row is identified by username together with
 * account. Finds and updates match on the dao's account, and each operation runs as one task
 * through BaseDao.execute.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.Relation;

public class RelateDao extends BaseDao {

    public static String table = "m_relate";
    String account;

    public RelateDao(Context context, String account) {
        super(context);
        this.account = account;
    }

    /**
     * Returns the same object it fills. Status is read from the sendmsg_count column.
     */
    Relation fillRelate(Cursor in, Relation out) {
        out.setUsername(in.getString(in.getColumnIndex("username")));
        out.setAccount(in.getString(in.getColumnIndex("account")));
        out.setShield(in.getString(in.getColumnIndex("shield")));
        out.setPraise(in.getInt(in.getColumnIndex("praise")));
        out.setAttention(in.getInt(in.getColumnIndex("attention")));
        out.setObtainPhoto(in.getInt(in.getColumnIndex("obtain_photo")));
        out.setStatus(in.getInt(in.getColumnIndex("sendmsg_count")));
        return out;
    }

    /**
     * Account comes from the Relation itself rather than from the dao, so the written account
     * follows the object passed in.
     */
    final ContentValues toValues(Relation in) {
        ContentValues out = new ContentValues();
        out.put("username", in.getUsername());
        out.put("account", in.getAccount());
        out.put("shield", in.getShield());
        out.put("praise", in.getPraise());
        out.put("attention", in.getAttention());
        out.put("obtain_photo", in.getObtainPhoto());
        out.put("sendmsg_count", in.getStatus());
        return out;
    }

    public Relation findRelate(String username) {
        return (Relation) execute(0, new RelateFindTask(this, username));
    }

    /**
     * The row is chosen by the username argument and the dao's account, while the values come from
     * relate, so its username and account replace those of the row.
     */
    public Integer updateRelate(String username, Relation relate) {
        return (Integer) execute(1, new RelateUpdateTask(this, relate, username));
    }

    public Long insertRelate(Relation relate) {
        return (Long) execute(1, new RelateInsertTask(this, relate));
    }
}
