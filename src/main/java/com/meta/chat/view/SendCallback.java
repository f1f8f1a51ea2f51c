package com.meta.chat.view;

import com.meta.chat.model.MessageType;

/**
 * Result callback; data is untyped and paired with messageType.
 */
public interface SendCallback {
	/**
	 * @param messageType
	 * @param data
	 */
	public void onResult(MessageType messageType, Object data);
}
