/*
 * Reports whether the device has a connected network, using the system ConnectivityManager.
 * getInstance wraps the given context in a new object on each call. isNetworkAvailable asks
 * getInfo for the network's state and reads only its connected flag.
 */
package com.meta.chat.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network.
 */
public class NetworkUtil {

	private final Context context;

	private NetworkUtil(Context context) {
		this.context = context;
	}

	public static NetworkUtil getInstance(Context context) {
		return new NetworkUtil(context);
	}

	public boolean isNetworkAvailable() {
		// With no active network, the fallback entry from getInfo is what gets checked here.
		return getInfo(context).isConnected();
	}

	/**
	 * The active network. When there is none, the mobile network (or on a device without one, the
	 * Wi-Fi network) stands in, disconnected, so the result is not null.
	 */
	public static NetworkInfo getInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}
		// Wi-Fi is looked up only when both the active lookup and the mobile lookup gave null.
		return info != null ? info : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}
}
