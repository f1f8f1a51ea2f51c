/*
 * Handles the end of a follow request by ignoring the server result and, when the request's type
 * is 0, sending the followed user a fixed greeting through the app service.
 */
package com.meta.chat.message;

import com.meta.chat.app.MsApplication;
import com.meta.chat.ad.NumberUtils;

class FollowNoticeHandler implements ResultListener {

	/**
	 * The outer class instance
	 */
	final RequestManager owner;

	private final SignedParams params;

	FollowNoticeHandler(RequestManager manager, SignedParams params) {
		this.owner = manager;
		this.params = params;
	}

	@Override
	public void onResult(String result) {
		// A missing or non-numeric type becomes -1, so no message is sent.
		int type = NumberUtils.parseIntOr(params.get("type"), -1);
		String username = params.get("username");
		String nickname = params.get("name");

		if (type == 0) {
			MsApplication.getInstance().getService()
					.sendMessage(username, nickname, "我关注了你，认识一下吧", null, new int[0]);
		}
	}
}
