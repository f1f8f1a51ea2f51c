/*
 * Adapts Article construction to JsonParser so parseList can build Article lists.
 */
package com.meta.chat.model;

import org.json.JSONObject;

class ArticleFactory implements JsonParser {

	public Article createArticle(JSONObject obj) {
		return new Article(obj);
	}

	@Override
	public Object parse(JSONObject obj) {
		return createArticle(obj);
	}

}
