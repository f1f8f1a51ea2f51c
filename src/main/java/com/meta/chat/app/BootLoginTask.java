/*
 * Runs the delayed boot login. For a stored account that is logged in, it sends the account
 * through RequestManager and then starts the service's session for that username.
 */
package com.meta.chat.app;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;

class BootLoginTask implements Runnable {
	final TAReceiver receiver;
	private final UserAccount account;

	BootLoginTask(TAReceiver receiver, UserAccount account) {
		this.receiver = receiver;
		this.account = account;
	}

	@Override
	public void run() {
		// An account that is not logged in does nothing.
		if (account.isLoggedIn()) {
			RequestManager.getInstance().send(account);

			MsApplication.getInstance().getService()
					.initUser(account.getUsername());
		}
	}
}
