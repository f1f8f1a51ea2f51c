package com.meta.chat.ice;

import java.util.Iterator;

/**
 * Runs on the main thread and calls onError on each listener in the given snapshot.
 */
class OpenSessionTask implements Runnable {
	private final java.util.List listeners1;

	OpenSessionTask(IceSession paramObj, java.util.List paramObj2) {
		this.owner = paramObj;
		this.listeners1 = paramObj2;
	}

	public void run() {
		Iterator i;
		for (i = listeners1.iterator(); i.hasNext();) {
			((SessionListener) i.next()).onError();
		}
	}

	/**
	 * The outer class instance
	 */
	final IceSession owner;
}
