/*
 * Creates the app's SQLite database, meta.db, at version 1. onCreate runs CREATE TABLE for each
 * entry of TABLES, then reads the dictionary resource line by line and inserts each usable row
 * into the area or the enum table. onUpgrade does nothing, so raising the version number leaves
 * existing tables and rows as they are.
 */
package com.meta.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradavex.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's database: the tables of the DAOs, with the area and enum dictionaries loaded from
 * res/raw/dictionary.txt when it is created.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Each entry is the rest of a CREATE TABLE statement: a table name followed by its column
     * list. key is quoted because it is an SQL keyword.
     */
    private static final String[] TABLES = {
            "m_chat (id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, username TEXT, time INTEGER, msg TEXT, flag INTEGER, type INTEGER, tag INTEGER, tip TEXT)",
            "m_ta (account TEXT, username TEXT, name TEXT, lastmsg TEXT, time INTEGER, unread INTEGER)",
            "m_visit (account TEXT, username TEXT, name TEXT, time INTEGER, unread INTEGER, state INTEGER)",
            "m_relate (account TEXT, username TEXT, shield TEXT, praise INTEGER, attention INTEGER, obtain_photo INTEGER, sendmsg_count INTEGER)",
            "m_meet (account TEXT, meetid INTEGER, dateline TEXT, state INTEGER, flag INTEGER, json TEXT)",
            "m_chatroom (account TEXT, username TEXT, time INTEGER, msg TEXT, flag INTEGER, type INTEGER, tag INTEGER, tip TEXT, name TEXT, chatroomid TEXT, option TEXT, sex INTEGER, parts TEXT, top INTEGER)",
            "m_cache (account TEXT, \"key\" TEXT, josn TEXT, time INTEGER)",
            "m_area (id INTEGER, name TEXT, parent INTEGER)",
            "m_enum (id INTEGER, name TEXT, type INTEGER)" };

    private final Context context;

    public DBHelper(Context context) {
        super(context, "meta.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.dictionary), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] row = line.split(",");
                // Lines starting with # and lines without exactly four comma-separated fields are
                // skipped, so a name that contains a comma drops its row. For example, area,12,X,3
                // inserts id 12, name X and parent 3 into the area table.
                if (line.startsWith("#") || row.length != 4) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // A non-numeric id or last field throws NumberFormatException, which is not caught
                // and aborts onCreate.
                values.put("id", Integer.valueOf(row[1]));
                values.put("name", row[2]);
                // Any first field other than area is treated as an enum row, so its last field is
                // stored as type and the row goes to EnumDao.TABLE.
                values.put(row[0].equals("area") ? "parent" : "type", Integer.valueOf(row[3]));
                db.insert(row[0].equals("area") ? AreaDao.table : EnumDao.TABLE, null, values);
            }
            in.close();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so onCreate fails and SQLiteOpenHelper rolls
            // back the tables created so far.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
