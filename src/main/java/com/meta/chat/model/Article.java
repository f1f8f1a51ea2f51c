/*
 * Article read from a JSON object whose fields are fetched by lowercase key; createFactory
 * supplies the parser that parseList uses to build Article lists.
 */
package com.meta.chat.model;

import com.meta.chat.app.ServerConfig;

import java.util.List;

import org.json.JSONObject;

public class Article extends JsonModel {
	public Article(String source) {
		super(source);
	}

	public Article(JSONObject obj) {
		super(obj);
	}

	public static JsonParser createFactory() {
		return new ArticleFactory();
	}

	public int getId() {
		return getInt("id");
	}

	public String getSubject() {
		return getString("subject");
	}

	public String getTitleImage() {
		String image = getString("titleimage");
		// An empty value stays "", values starting with "http" pass through, and others get
		// ServerConfig.uploadUrl prefixed.
		return image.length() > 0 ? (image.startsWith("http") ? getString("titleimage") : ServerConfig.uploadUrl + getString("titleimage")) : "";
	}

	public String getShortTitle() {
		return getString("shorttitle");
	}

	public String getDescription() {
		return getString("description");
	}

	public List getParts() {
		// Elements are Extras objects, built by the default parser.
		return parseListWithDefault(getString("parts"));
	}

	public List getAtts() {
		return parseListWithDefault(getString("atts"));
	}
}
