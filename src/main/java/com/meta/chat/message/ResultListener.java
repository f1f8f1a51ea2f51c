/*
 * Called with the raw response text when an HttpTask result maps to what 1.
 */
package com.meta.chat.message;

public interface ResultListener {

	public void onResult(String result);
}
