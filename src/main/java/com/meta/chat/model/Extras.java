/*
 * Generic JsonModel used for nested JSON values and as the default list element type.
 */
package com.meta.chat.model;

import org.json.JSONObject;

public class Extras extends JsonModel {
	public Extras(String source) {
		super(source);
	}

	public Extras(JSONObject obj) {
		super(obj);
	}
}
