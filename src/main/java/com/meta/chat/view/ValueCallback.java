package com.meta.chat.view;

import com.meta.chat.model.MessageType;

/**
 * Result callback; value is untyped and paired with requestType.
 */
public interface ValueCallback {
	/**
	 * 结果回调
	 * 
	 * @param requestType
	 * @param value
	 */
	public void onResult(MessageType requestType, Object value);
}
