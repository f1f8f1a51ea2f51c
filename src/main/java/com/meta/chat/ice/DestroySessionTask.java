/*
 * Tears down an IceSession off the calling thread: ends the router session, destroys the
 * communicator, then clears the communicator reference.
 */
package com.meta.chat.ice;

class DestroySessionTask implements Runnable {
	/**
	 * The outer class instance
	 */
	final IceSession owner;

	DestroySessionTask(IceSession session) {
		this.owner = session;
	}

	public void run() {
		try {
			owner.router.destroySession();
		} catch (Exception ex) {
		}
		try {
			owner.communicator.destroy();
		} catch (Ice.LocalException ex) {
		}

		owner.communicator = null;
	}
}
