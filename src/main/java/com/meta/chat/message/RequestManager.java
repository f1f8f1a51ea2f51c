/*
 * The request path of the app. send copies the handler's parameters into SignedParams and first
 * tries a cached reply. Otherwise it signs the request with the account's username and password
 * and runs an HttpTask, choosing the result listener by operation. Those listeners call back into
 * resultCache and onResult, so the retry count chosen at send time also decides how the reply is
 * kept. currentUser names the per-user store that findResult and onResult share, so setAccount has
 * to run before stored replies are read or written.
 */
package com.meta.chat.message;

import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.CacheDao;
import com.meta.chat.model.TimedText;
import com.meta.chat.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a ResultHandler into a signed request to the server. The handler's tag is the operation
 * and its retry count the cache mode: 1 keeps the result in memory and serves it from there, 3
 * keeps nothing, any other mode stores it for the current user; mode 2 (a first load) is served
 * from that store, and so is every stored mode while the network is down.
 */
public class RequestManager {

	/**
	 * The single shared instance, created on the first getInstance call while holding the class
	 * lock.
	 */
	private static RequestManager instance;

	/**
	 * Mode-1 replies keyed by query. The result listeners fill this map, and nothing in this class
	 * removes entries.
	 */
	Map<String, String> resultCache = new HashMap<String, String>();
	/**
	 * Set only by setAccount. It picks the per-user CacheDao and RelateDao stores.
	 */
	String currentUser = "";
	private UserAccount account;
	/**
	 * Starts as true, so until setNetworkAvailable is called, stored replies are used only for
	 * mode 2.
	 */
	private Boolean networkAvailable = Boolean.TRUE;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void setAccount(UserAccount account) {
		this.account = account;
		this.currentUser = account.getUsername();
	}

	public String getUsername() {
		return currentUser;
	}

	public void setNetworkAvailable(Boolean available) {
		this.networkAvailable = available;
	}

	/**
	 * Logs in again with the stored account; the reply is not needed.
	 */
	public void send(UserAccount account) {
		setAccount(account);
		send(new ResultHandler(MsApplication.getInstance(), new MessageCallback() {
			@Override
			public void onMessage(int what, Object obj, String tag) {
			}
		}, "login"));
	}

	public void send(final ResultHandler handler) {
		SignedParams params = new SignedParams();
		params.setMethod(handler.getTag());
		// Keys and values are cast to String, so a non-String entry fails here with a
		// ClassCastException.
		for (Object key : handler.getParams().keySet()) {
			params.put((String) key, (String) handler.getParams().get(key));
		}
		// The lookup happens before the API key, call id and secret are set. A hit answers the
		// handler at once with what 1 and the stored text, and no request is made.
		String cached = findResult(handler.getRetryCount(), params.getQuery());
		if (cached != null) {
			handler.sendMessage(handler.obtainMessage(1, cached));
			return;
		}
		// An account set earlier wins. Otherwise one is built from the handler's context.
		UserAccount user = account != null ? account : new UserAccount(handler.getContext());
		// Only a login request refreshes an account that is not logged in. Other requests go out
		// with whatever credentials the account holds.
		if (!user.isLoggedIn() && handler.getTag().equals("login")) {
			user.refreshAccount();
		}
		params.setApiKey(user.getUsername());
		// The call id is the current time in milliseconds, so two calls made at different times
		// carry different ids.
		params.setCallId(String.valueOf(System.currentTimeMillis()));
		params.setSecret(user.getPassword());

		// A handler that carries a stream gets the HttpTask constructor that takes it.
		HttpTask task = handler.getStream() != null ? new HttpTask(params, handler, handler.getStream())
				: new HttpTask(params, handler);
		String op = handler.getTag();
		if (op.equals("login") || op.equals("getAcc")) {
			// The account that logged in is saved first, so the next start logs in from it.
			task.addListener(new ResultListener() {
				@Override
				public void onResult(String result) {
					UserAccount user = new UserAccount(handler.getContext());
					user.setUsername(new UserProfile(result).getUsername());
					setAccount(user);
				}
			});
			// login and getAcc differ only in which of the two listener classes stores the reply.
			task.addListener(op.equals("login") ? new LoginResultListener(this, handler, params)
					: new AccountLoginResultListener(this, handler, params));
		} else if (op.equals("getUserInfo")) {
			task.addListener(new UserInfoResultListener(this, handler, params));
		} else if (op.equals("setUser")) {
			// setUser replies go to FollowNoticeHandler together with the params. Every other
			// operation gets EmptyHandler.
			task.addListener(new FollowNoticeHandler(this, params));
		} else {
			task.addListener(new EmptyHandler(this));
		}
		task.execute();
	}

	/**
	 * Decides per mode where a cached reply may come from. Mode 1 reads memory only, mode 3 reads
	 * nothing, and mode 2 always reads the user's store. Mode 4, for example, reads the store only
	 * while networkAvailable is false.
	 */
	private String findResult(int mode, String query) {
		if (mode == 1) {
			return resultCache.get(query);
		}
		if (mode == 3 || (mode != 2 && networkAvailable)) {
			return null;
		}
		TimedText stored = new CacheDao(MsApplication.getInstance(), currentUser).findCache(query);
		// A missing store row gives null, which makes send go to the network.
		return stored != null ? stored.getText() : null;
	}

	/**
	 * Stores the result of the query for the current user.
	 */
	void onResult(String query, String result) {
		CacheDao dao = new CacheDao(MsApplication.getInstance(), currentUser);
		TimedText cache = new TimedText(query, result);
		// A query's first reply is inserted and later replies overwrite it.
		if (dao.findCache(query) == null) {
			dao.insertCache(cache);
		} else {
			dao.updateCache(cache);
		}
	}
}
