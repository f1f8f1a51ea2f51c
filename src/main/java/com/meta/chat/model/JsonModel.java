/*
 * Flattens one JSON object into a map of lowercased keys to string values, keeping nested objects
 * and arrays as JSON text so they can be re-parsed later, for example into Extras. Getters
 * lowercase their key as well, and absent keys give "", -1 or false. parseList builds models from
 * array text through a JsonParser, with ExtrasFactory as the default.
 */
package com.meta.chat.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {
	private String source;

	private Map values;

	static JsonParser parser = new ExtrasFactory();

	public JsonModel(String source) {
		values = new HashMap();
		// Null, empty or malformed input leaves the map empty and source null, so toString then
		// returns null.
		if (TextUtils.isEmpty(source)) {
			return;
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject(source);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		for (Iterator i = obj.keys(); i.hasNext();) {
			String key = (String) i.next();
			String value = null;
			try {
				// org.json coerces the value, so a number 5 is stored as "5".
				value = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Keys that differ only in case collide, and the last one iterated wins.
			values.put(key.toLowerCase(), value);
		}
		this.source = source;
	}

	public JsonModel(JSONObject obj) {
		values = new HashMap();
		for (Iterator i = obj.keys(); i.hasNext();) {
			String key = (String) i.next();
			String value = null;
			try {
				value = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			values.put(key.toLowerCase(), value);
		}
		this.source = obj.toString();
	}

	public static List parseList(String text, JsonParser parser) {
		List list = new LinkedList();
		try {
			String jsonString = text;
			// A trailing comma is dropped and brackets are added, so "{'a':1},{'a':2}," becomes
			// "[{'a':1},{'a':2}]"; text must not be null.
			if (jsonString.endsWith(",")) {
				jsonString = jsonString.substring(0, jsonString.length() - 1);
			}
			if (!jsonString.startsWith("[")) {
				jsonString = "[" + jsonString + "]";
			}
			JSONArray arr = new JSONArray(jsonString);
			for (int i = 0; i < arr.length(); i++) {
				list.add(parser.parse(arr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List parseListWithDefault(String text) {
		return parseList(text, parser);
	}

	public int getInt(String key) {
		String lowerKey = key.toLowerCase();
		if (values.containsKey(lowerKey)) {
			// Absent keys and values that are not whole integers, such as "1.5", give -1.
			int result = -1;
			try {
				result = Integer.parseInt((String) values.get(lowerKey));
			} catch (Exception e) {
			}
			return result;
		}
		return -1;
	}

	public void putValue(String key, Object value) {
		values.put(key.toLowerCase(), value.toString());
	}

	public boolean getBoolean(String key) {
		String lowerKey = key.toLowerCase();
		if (values.containsKey(lowerKey)) {
			boolean result = false;
			try {
				String value = (String) values.get(lowerKey);
				// Only "1", or "true" in any case, counts as true.
				return value.equals("1") || value.toLowerCase().equals("true");
			} catch (Exception e) {
			}
			return result;
		}
		return false;
	}

	public String getString(String key) {
		String lowerKey = key.toLowerCase();
		if (values.containsKey(lowerKey)) {
			String result = "";
			try {
				result = (String) values.get(lowerKey);
			} catch (Exception e) {
			}
			return result;
		}
		return "";
	}

	public Map getValues() {
		// Returns the live map, so changes to it alter the model.
		return values;
	}

	@Override
	public String toString() {
		return source;
	}

}
