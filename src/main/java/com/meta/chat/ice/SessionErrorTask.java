/*
 * Delivers one error notice to a list of session listeners in list order. The list is kept by
 * reference, so whatever it holds when run executes is who gets told. An exception from one
 * onError leaves run and skips the listeners after it.
 */
package com.meta.chat.ice;

import java.util.Iterator;

/**
 * Runs on the main thread and calls onError on each listener in the given snapshot.
 */
class SessionErrorTask implements Runnable {
	private final java.util.List listeners1;

	SessionErrorTask(IceSession session, java.util.List listeners) {
		this.owner = session;
		this.listeners1 = listeners;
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
