/*
 * JsonParser that builds a UserProfile from each JSON object; UserProfile.factory() returns it.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class UserProfileFactory implements JsonParser
{		
	public UserProfile createProfile(JSONObject json) {
		return new UserProfile(json);
	}
	
	@Override
	public Object parse(JSONObject jsonObject) {
		return createProfile(jsonObject);
	}
}
