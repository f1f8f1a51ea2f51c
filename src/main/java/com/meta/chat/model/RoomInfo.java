/*
 * Room data read from JSON, where "user" and "users" hold nested JSON that is re-parsed into
 * Extras on each call.
 */
package com.meta.chat.model;

import java.util.List;

import org.json.JSONObject;

public class RoomInfo extends JsonModel {
	public RoomInfo() {
		// An empty source yields an empty model.
		super("");
	}

	public RoomInfo(String source) {
		super(source);
	}

	public RoomInfo(JSONObject obj) {
		super(obj);
	}

	public static JsonParser createFactory() {
		return new RoomInfoFactory();
	}

	public Extras getUser() {
		return new Extras(getString("user"));
	}

	public List<Extras> getUsers() {
		return parseListWithDefault(getString("users"));
	}

}
