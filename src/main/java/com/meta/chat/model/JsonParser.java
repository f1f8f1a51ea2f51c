/*
 * Single-method hook that turns one JSONObject into a model object for JsonModel.parseList.
 */
package com.meta.chat.model;

import org.json.JSONObject;

public interface JsonParser {
	public Object parse(JSONObject obj);
}
