package com.meta.chat.ice;

import LanmeRa._CallbackReceiverDisp;

import Ice.Current;

import java.util.ArrayList;

class CallbackReceiver extends _CallbackReceiverDisp {
	/**
	 * The outer class instance
	 */
	final IceSession owner;

	CallbackReceiver(IceSession session) {
		this.owner = session;
	}

	/**
	 * Called on an Ice thread. Snapshots the listeners and posts the message so they run on the
	 * main thread.
	 */
	public void Receive(final String param, Current __current) {
		java.util.List listeners1;
		// Copied under the session's lock, which addListener holds while it adds.
		synchronized (owner) {
			listeners1 = new ArrayList(this.owner.listeners);
		}
		this.owner.mainHandler.post(new ReceiveMessageTask(this, listeners1,
				param));
	}
}
