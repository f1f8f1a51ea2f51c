/*
 * Adapts Extras construction to JsonParser; JsonModel uses it as the default parser for parseList.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class ExtrasFactory implements JsonParser {

	public Extras createExtras(JSONObject obj) {
		return new Extras(obj);
	}

	@Override
	public Object parse(JSONObject obj) {
		return createExtras(obj);
	}

}
