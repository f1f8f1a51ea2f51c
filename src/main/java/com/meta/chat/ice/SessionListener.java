package com.meta.chat.ice;

/**
 * Receives the events of an IceSession.
 **/
public interface SessionListener {
	void onError();

	/**
	 * Receives each raw message string pushed through the server callback.
	 */
	void onReceive(String result);

	void onClose();
}
