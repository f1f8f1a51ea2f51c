/*
 * Picture entry whose "pic" path passes through when it starts with "http", gets
 * ServerConfig.baseUrl + "upload/" prefixed otherwise, and is "" when empty.
 */
package com.meta.chat.model;

import com.meta.chat.app.ServerConfig;

public class PicItem extends JsonModel {

	public PicItem(String source) {
		super(source);
	}

	public String getPicUrl() {
		String photo = getString("pic");
		return photo.length() > 0 ? (photo.startsWith("http") ? getString("pic") : ServerConfig.baseUrl + "upload/" + getString("pic")) : "";
	}

}
