package com.meta.chat.message;

/**
 * Listener for requests whose response is not needed; it only keeps the owner reference.
 */
class EmptyHandler implements ResultListener {
	/**
	 * The outer class instance
	 */
	final RequestManager owner;

	EmptyHandler(RequestManager manager) {
		this.owner = manager;
	}

	@Override
	public void onResult(String result) {
		// The result is ignored.
	}
}
