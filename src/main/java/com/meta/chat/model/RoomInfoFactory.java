/*
 * Adapts RoomInfo construction to JsonParser so parseList can build RoomInfo lists.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class RoomInfoFactory implements JsonParser {

	public RoomInfo createRoomInfo(JSONObject obj) {
		return new RoomInfo(obj);
	}

	@Override
	public Object parse(JSONObject obj) {
		return createRoomInfo(obj);
	}

}
