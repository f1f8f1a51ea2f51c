/*
 * Maps ChatMessage objects to and from rows of m_chat scoped to one account, and runs each read or
 * write as a task through BaseDao.execute. Reads use a readable connection and writes a writable
 * one. Every method returns null if its task throws.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.ChatMessage;

import java.util.List;

public class ChatDao extends BaseDao {

    public static String table = "m_chat";
    String account;

    public ChatDao(Context context, String account) {
        super(context);
        this.account = account;
    }

    /**
     * Column names differ from property names: id goes to kind, flag to state, type to flag, tag
     * to msgType and tip to payload. toValues keeps the same pairing.
     */
    void fillChat(Cursor in, ChatMessage out) {
        out.setKind(in.getInt(in.getColumnIndex("id")));
        out.setPeerName(in.getString(in.getColumnIndex("username")));
        out.setTime(in.getLong(in.getColumnIndex("time")));
        out.setContent(in.getString(in.getColumnIndex("msg")));
        out.setState(in.getInt(in.getColumnIndex("flag")));
        out.setFlag(in.getInt(in.getColumnIndex("type")));
        out.setMsgType(in.getInt(in.getColumnIndex("tag")));
        out.setPayload(in.getString(in.getColumnIndex("tip")));
    }

    /**
     * The id column is not written, so inserts and updates made through this mapping never set it.
     */
    final ContentValues toValues(ChatMessage in) {
        ContentValues out = new ContentValues();
        out.put("username", in.getPeerName());
        out.put("time", in.getTime());
        out.put("msg", in.getContent());
        out.put("flag", in.getState());
        out.put("type", in.getFlag());
        out.put("tag", in.getMsgType());
        out.put("tip", in.getPayload());
        out.put("account", account);
        return out;
    }

    public Integer clearTags() {
        return (Integer) execute(1, new ChatClearTagsTask(this));
    }

    public Long insertChat(ChatMessage chat) {
        return (Long) execute(1, new MessageInsert(this, chat));
    }

    public List listChats(long time, int count, String username) {
        return (List) execute(0, new MessageQuery(this, time, username, count));
    }

    /**
     * The task's result is discarded, so a caller cannot tell how many rows were removed or
     * whether the call failed.
     */
    public void deleteChats(String username) {
        execute(1, new MessageDelete(this, username));
    }

    public Integer clearChats() {
        return (Integer) execute(1, new MessageClear(this));
    }

    public Integer updateChat(ChatMessage chat) {
        return (Integer) execute(1, new MessageUpdate(this, chat));
    }
}
