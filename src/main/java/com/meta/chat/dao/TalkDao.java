/*
 * Maps Conversation objects to rows of m_ta scoped to one account, one row per peer username. Each
 * public method wraps a single task in BaseDao.execute. Finds and lists open a readable
 * connection, the rest a writable one, and a failed task yields null.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.Conversation;

import java.util.List;

public class TalkDao extends BaseDao {

    public static String table = "m_ta";
    String account;

    public TalkDao(Context context, String account) {
        super(context);
        this.account = account;
    }

    /**
     * peerName is stored in username and senderName in name. toValues uses the same pairing, so
     * reading and writing stay symmetric.
     */
    void fillTalk(Cursor in, Conversation out) {
        out.setPeerName(in.getString(in.getColumnIndex("username")));
        out.setSenderName(in.getString(in.getColumnIndex("name")));
        out.setLastMessage(in.getString(in.getColumnIndex("lastmsg")));
        out.setTimestamp(in.getLong(in.getColumnIndex("time")));
        out.setUnreadCount(in.getInt(in.getColumnIndex("unread")));
    }

    final ContentValues toValues(Conversation in) {
        ContentValues out = new ContentValues();
        out.put("username", in.getPeerName());
        out.put("name", in.getSenderName());
        out.put("lastmsg", in.getLastMessage());
        out.put("time", in.getTimestamp());
        out.put("unread", in.getUnreadCount());
        out.put("account", account);
        return out;
    }

    public Long insertTalk(Conversation talk) {
        return (Long) execute(1, new TalkInsertTask(this, talk));
    }

    public List listTalks() {
        return (List) execute(0, new TalkListTask(this));
    }

    /**
     * Returns nothing, so neither a missing row nor a failure is visible to the caller.
     */
    public void deleteTalk(String username) {
        execute(1, new TalkDeleteTask(this, username));
    }

    public Conversation findTalk(String username) {
        return (Conversation) execute(0, new TalkFindTask(this, username));
    }

    public Integer clearTalks() {
        return (Integer) execute(1, new TalkClearTask(this));
    }

    public Integer updateTalk(Conversation talk) {
        return (Integer) execute(1, new TalkUpdateTask(this, talk));
    }

}
