/*
 * Handles the reply to a getAcc request. The reply text is parsed into a profile and saved to the
 * account of the handler's context, and RequestManager then keeps the raw reply according to the
 * handler's retry count.
 */
package com.meta.chat.message;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.UserProfile;

class AccountLoginResultListener implements ResultListener {
	/**
	 * The outer class instance
	 */
	final RequestManager owner;

	private final ResultHandler info;
	private final SignedParams params;

	AccountLoginResultListener(RequestManager owner, ResultHandler info,
			SignedParams params) {
		this.owner = owner;
		this.info = info;
		this.params = params;
	}

	@Override
	public void onResult(String result) {
		// The profile is saved for every retry count, including 3, before the cache decision below
		// runs.
		UserProfile profile = new UserProfile(result);
		UserAccount account = new UserAccount(info.getContext());
		account.saveProfile(profile);

		// Retry count 1 only caches the result under its query, 3 drops it, and any other count
		// forwards it to the owner.
		int retryCount = info.getRetryCount();
		if (retryCount == 1) {
			owner.resultCache.put(params.getQuery(), result);
		} else if (retryCount != 3) {
			owner.onResult(params.getQuery(), result);
		}
	}
}
