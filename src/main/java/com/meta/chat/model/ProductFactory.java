/*
 * Adapts Product construction to JsonParser so parseList can build Product lists.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class ProductFactory implements JsonParser {

	public Product createProduct(JSONObject obj) {
		return new Product(obj);
	}

	@Override
	public Object parse(JSONObject obj) {
		return createProduct(obj);
	}

}
