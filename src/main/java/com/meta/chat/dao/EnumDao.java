/*
 * Reads labelled option entries from the m_enum table, keyed by an id and a type code. getEnum and
 * getEnumsByType hand EnumQuery or EnumListQuery tasks to the inherited execute helper, and those
 * tasks call readEnum for each cursor row.
 */
package com.meta.chat.dao;

import android.content.Context;
import android.database.Cursor;

import com.meta.chat.model.SimpleOption;

import java.util.List;

public class EnumDao extends BaseDao {

	public static String TABLE = "m_enum";

	public static int TYPE_0 = 0;
	public static int TYPE_BLOOD = 1;
	public static int TYPE_EDUCATION = 2;
	public static int TYPE_INCOME = 3;
	public static int TYPE_PART = 4;
	public static int TYPE_MARRIAGE = 5;
	public static int TYPE_TRADE = 6;
	public static int TYPE_TRAIT = 7;
	public static int TYPE_HOBBY = 8;
	public static int TYPE_LIVING = 9;

	public EnumDao(Context context) {
		super(context);
	}

	/**
	 * Copies id into value, name into label and the type column into sortOrder; the cursor must
	 * already sit on a row.
	 */
	void readEnum(Cursor cur, SimpleOption option) {
		option.setValue(cur.getInt(cur.getColumnIndex("id")));
		option.setLabel(cur.getString(cur.getColumnIndex("name")));
		option.setSortOrder(cur.getInt(cur.getColumnIndex("type")));
	}

	public SimpleOption getEnum(int id, int type) {
		return (SimpleOption) execute(0, new EnumQuery(this, id, type));
	}

	public List getEnumsByType(int type) {
		return (List) execute(0, new EnumListQuery(this, type));
	}

	/**
	 * Falls back to an empty string only when getEnum returns null.
	 */
	public String getEnumName(int id, int type) {
		SimpleOption option = getEnum(id, type);
		return option == null ? "" : option.getLabel();
	}

}
