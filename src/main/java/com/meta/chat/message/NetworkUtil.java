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
		return getInfo(context).isConnected();
	}

	/**
	 * The active network, or a disconnected one when there is none, so the result is never null.
	 */
	public static NetworkInfo getInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null ? info : new NetworkInfo(ConnectivityManager.TYPE_MOBILE, 0, "", "");
	}
}
