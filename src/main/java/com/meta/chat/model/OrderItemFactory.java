/*
 * JsonParser that turns each JSON object into an OrderItem; OrderItem.factory() returns it.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class OrderItemFactory implements JsonParser
{		
	public OrderItem createOrderItem(JSONObject json) {
		return new OrderItem(json);
	}
	
	@Override
	public Object parse(JSONObject jsonObject) {
		return createOrderItem(jsonObject);
	}
}
