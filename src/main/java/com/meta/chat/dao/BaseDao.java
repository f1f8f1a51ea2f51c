/*
 * Runs each DbTask on a connection from DBHelper, then closes that connection and the cursor the
 * task left in the shared cursor field. execute is synchronized per dao because tasks of one dao
 * share that field. Any exception is logged and turned into a null result, so the callers' casts
 * yield null on failure.
 */
package com.meta.chat.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meta.chat.ad.Logger;

public abstract class BaseDao {

    protected DBHelper helper;
    protected Cursor cursor;

    public BaseDao(Context context) {
        this.helper = new DBHelper(context);
    }

    /**
     * Closes the cursor before the connection. A failure to close either one is printed and does
     * not stop the other close.
     */
    public static void closeQuietly(SQLiteDatabase conn, Cursor rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // action 0 opens a readable connection, action 1 a writable one
    protected synchronized Object execute(int action, DbTask task) {
        SQLiteDatabase conn = null;
        Object result = null;
        try {
            switch (action) {
                case 0:
                    conn = helper.getReadableDatabase();
                    break;
                case 1:
                    conn = helper.getWritableDatabase();
                    break;
            }
            // Reached with a null connection when action is neither 0 nor 1. The throw is caught
            // below, so the call returns null.
            if (conn == null) {
                throw new NullPointerException("SQLiteDatabase conn  is null");
            }
            result = task.execute(conn);
        } catch (Exception e) {
            Logger.logThrowable("BaseDao", e);
        } finally {
            closeQuietly(conn, cursor);
        }
        return result;
    }
}
