/*
 * Runs on the main handler after an inactivity drop, calling onClose on each listener in the
 * snapshot that IceSession.ping copied.
 */
package com.meta.chat.ice;

import java.util.Iterator;

class DroppedSessionTask implements Runnable {

	/**
	 * The outer class instance
	 */
	final IceSession owner;
	private final java.util.List listeners1;

	DroppedSessionTask(IceSession paramObj1, java.util.List paramObj2) {
		this.owner = paramObj1;
		this.listeners1 = paramObj2;
	}

	public void run() {
		Iterator i;
		for (i = listeners1.iterator(); i.hasNext();) {
			((SessionListener) i.next()).onClose();
		}
	}
}
