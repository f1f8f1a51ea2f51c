/*
 * Receives each handler message's what code and object together with the ResultHandler's tag.
 */
package com.meta.chat.message;

public interface MessageCallback {

	public void onMessage(int what, Object obj, String tag);
}
