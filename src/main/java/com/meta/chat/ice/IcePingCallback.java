/*
 * Receives the result of the keep-alive ping that IceSession.ping starts. A reply refreshes
 * lastActivityTime, and a local failure closes the session with the exception text as the reason.
 */
package com.meta.chat.ice;

import Ice.Callback_Object_ice_ping;

import com.meta.chat.ad.Logger;

class IcePingCallback extends Callback_Object_ice_ping {
	IcePingCallback(IceSession session) {
		this.session = session;
	}

	public void exception(Ice.LocalException ex) {
		Logger.logDetail("ice", "begin_ice_ping exception");
		session.notifyClosed(ex.toString());
	}

	public void response() {
		Logger.logDetail("ice", "begin_ice_ping response");
		session.lastActivityTime = System.currentTimeMillis();
	}

	/**
	 * The outer class instance
	 */
	final IceSession session;

}
