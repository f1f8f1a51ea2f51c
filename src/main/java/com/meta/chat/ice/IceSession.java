/*
 * Opens a chat session routed through Glacier2 and keeps it alive. The constructor connects
 * through the router, creates the session and registers a callback servant whose messages reach
 * listeners through the main Handler. The caller must call ping periodically. Each call either
 * sends an asynchronous ice_ping or, once the session is destroyed or has been idle past
 * inactivityTimeout, posts a close to the listeners. State changes happen under this object's
 * lock, and listener lists are copied before being handed to the main thread.
 */
package com.meta.chat.ice;

import LanmeRa.CallbackReceiverPrxHelper;
import LanmeRa.Callback_ChatSession_Send;
import LanmeRa.ChatSessionPrx;
import LanmeRa.ChatSessionPrxHelper;

import Glacier2.RouterPrx;

import Ice.Communicator;

import android.os.Handler;
import android.text.TextUtils;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ad.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IceSession {
	RouterPrx router;
	Communicator communicator;
	private ChatSessionPrx chatSession;
	private String closeReason;
	private long sessionTimeout;
	private boolean destroyed = false;
	// The session is dropped if it is idle longer than inactivityTimeout
	private long inactivityTimeout = 600000;
	long lastActivityTime;

	List listeners = new LinkedList();
	private LinkedList pendingListeners = new LinkedList();

	Handler mainHandler;

	public IceSession(Handler mainHandler, String userName)
			throws Glacier2.CannotCreateSessionException, Glacier2.PermissionDeniedException {
		this.mainHandler = mainHandler;
		Logger.logDetail("ice", "AppSession username=" + userName);

		Ice.InitializationData initData = new Ice.InitializationData();
		initData.properties = Ice.Util.createProperties();
		// These Ice settings turn off client connection management and retries, so a failed call
		// is reported rather than retried.
		initData.properties.setProperty("Ice.ACM.Client", "0");
		initData.properties.setProperty("Ice.RetryIntervals", "-1");
		initData.properties.setProperty("Ice.Trace.Network", "0");
		communicator = Ice.Util.initialize(initData);
		String ipconfig = new UserAccount(MsApplication.getInstance())
				.getConfig("iceip"); 
		String ice_host = new UserAccount(MsApplication.getInstance()).getString("ice_host", "");
		// The stored ice_host preference wins over the iceip config; if both are empty,
		// ServerConfig.host keeps its current value.
		if(TextUtils.isEmpty(ice_host)) ice_host = ipconfig;
		if(!TextUtils.isEmpty(ice_host)) ServerConfig.host = ice_host;
		String routerHost = "app2/router:tcp -p 30463 -h " + ServerConfig.host + " -t 10000";
		Ice.RouterPrx base = Ice.RouterPrxHelper.uncheckedCast(communicator
				.stringToProxy(routerHost));
		// install the default router
		communicator.setDefaultRouter(base);

		router = Glacier2.RouterPrxHelper.checkedCast(base);

		// Because the default router is installed first, the session proxy returned here and every
		// call on it go through Glacier2.
		chatSession = ChatSessionPrxHelper.uncheckedCast(router
				.createSession(userName, ""));

		Ice.ObjectAdapter adapter = communicator.createObjectAdapterWithRouter(
				"ice.router", router);
		Ice.Identity callbackReceiverIdent = new Ice.Identity();
		callbackReceiverIdent.name = java.util.UUID.randomUUID().toString();
		// Glacier2 forwards callbacks only to identities in the category it assigns to this
		// client.
		callbackReceiverIdent.category = router.getCategoryForClient();
		Ice.ObjectPrx receiver = adapter.add(new CallbackReceiver(this),
				callbackReceiverIdent);
		Map<String, String> ctx = new HashMap<String, String>();
		ctx.put("appid", "8");
		chatSession.InitCallback(CallbackReceiverPrxHelper
				.uncheckedCast(receiver), ctx);
		adapter.activate();

		lastActivityTime = System.currentTimeMillis();
		// The router reports seconds, and half of that in milliseconds becomes the keep-alive
		// interval; for example, 60 s gives 30000 ms and an inactivity limit of 60000 ms.
		sessionTimeout = (router.getSessionTimeout() * 1000L) / 2;
		inactivityTimeout = sessionTimeout * 2;
	}

	final synchronized void notifyClosed(String reason) {
		// Notify listeners on the main thread that the session has been dropped
		destroy();
		closeReason = reason;
		List listeners1 = new ArrayList(listeners);
		mainHandler.post(new SessionErrorTask(this, listeners1));
	}

	public synchronized long getSessionTimeout() {
		return sessionTimeout;
	}

	/**
	 * With replay set, each pending attach listener is handed the new listener. If the session has
	 * already closed, onError fires at once on the caller's thread.
	 */
	public synchronized void addListener(SessionListener l, boolean replay) {
		listeners.add(l);
		if (replay) {
			for (Iterator i = pendingListeners.iterator(); i.hasNext();) {
				((SessionAttachListener) i.next()).attach(l);
			}
		}
		if (closeReason != null)
			l.onError();
	}

	public synchronized void sendMessage(String username, String message,
			Callback_ChatSession_Send callback) {
		// Sends are skipped once the session is destroyed, and each send counts as activity for
		// the inactivity check.
		if (!destroyed) {
			lastActivityTime = System.currentTimeMillis();
			Map<String, String> ctx = new HashMap<String, String>();
			ctx.put("appid", "8");
			chatSession.begin_Send(message, username, ctx, callback);
		}
	}

	/**
	 * Only the first call has any effect: it clears the proxy and starts a background thread for
	 * the remote router and communicator teardown.
	 */
	public synchronized void destroy() {
		if (!destroyed) {
			destroyed = true;
			Logger.logDetail("ice", "AppSession destroy");
			chatSession = null;
			new Thread(new DestroySessionTask(this)).start();
		}
	}

	public synchronized boolean ping() {
		if (destroyed) {
			notifyClosed("session has been destoryed");
			return false;
		}

		// For example, with a 60000 ms limit, a session last used 61000 ms ago is destroyed, and
		// its listeners get onClose rather than onError.
		if (System.currentTimeMillis() - lastActivityTime > inactivityTimeout) {
			destroy();
			closeReason = "The session was dropped due to inactivity.";
			List listeners1 = new ArrayList(listeners);
			// Notify listeners on the main thread that the session has been
			// dropped.
			mainHandler.post(new DroppedSessionTask(this, listeners1));
			return false;
		}

		// Invoke an asynchronous ice_ping on the session, with a callback object.
		try {
			Logger.logDetail("ice", "begin_ice_ping");
			// The reply arrives later in IcePingCallback, so a true result means only that the
			// ping was sent.
			chatSession.begin_ice_ping(new IcePingCallback(this));
		} catch (Ice.LocalException ex) {
			notifyClosed(ex.toString());
			return false;
		}
		return true;
	}
}
