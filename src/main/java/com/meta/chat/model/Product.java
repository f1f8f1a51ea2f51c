/*
 * Product parsed from a JSON object and built in lists through the factory from createFactory.
 */
package com.meta.chat.model;

import com.meta.chat.app.ServerConfig;

import org.json.JSONObject;

public class Product extends JsonModel {

	public Product(JSONObject obj) {
		super(obj);
	}

	public static JsonParser createFactory() {
		return new ProductFactory();
	}

	public int getId() {
		return getInt("id");
	}

	public String getTitle() {
		return getString("title");
	}

	public String getDescription() {
		return getString("des");
	}

	public String getPriceText() {
		return getString("price");
	}

	/**
	 * Reads the same field as getPriceText; a value such as "9.9" is not a whole integer and gives
	 * -1.
	 */
	public int getPrice() {
		return getInt("price");
	}

	public String getPicUrl() {
		return ServerConfig.baseUrl + getString("pic");
	}

}
