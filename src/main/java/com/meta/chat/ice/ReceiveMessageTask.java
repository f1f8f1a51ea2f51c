/*
 * Runs on the main handler for each Receive callback. It passes the raw message string to
 * onReceive of every listener in the snapshot copied when the message arrived.
 */
package com.meta.chat.ice;

import java.util.Iterator;

class ReceiveMessageTask implements Runnable {
	/**
	 * The outer class instance
	 */
	final CallbackReceiver receiver;
	private final java.util.List listeners1;
	private final String param1;

	ReceiveMessageTask(CallbackReceiver paramObj1,
			java.util.List paramObj2, String param) {
		this.receiver = paramObj1;
		this.listeners1 = paramObj2;
		this.param1 = param;
	}

	public void run() {
		Iterator i;
		for (i = listeners1.iterator(); i.hasNext();) {
			((SessionListener) i.next()).onReceive(param1);
		}
	}
}
