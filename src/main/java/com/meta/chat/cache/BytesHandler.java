/*
 * Bound to the looper of the thread that creates it, it turns DownloadTask messages into
 * BytesCallback calls and saves the finished bytes to the file store.
 */
package com.meta.chat.cache;

import android.os.Handler;
import android.os.Message;

import com.meta.chat.ad.NumberUtils;

class BytesHandler extends Handler {

	final BytesLoader owner;
	private final BytesCallback callback;
	private final String key;

	BytesHandler(BytesLoader owner, String key, BytesCallback callback) {
		this.owner = owner;
		this.key = key;
		this.callback = callback;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (msg.obj != null) {
				owner.saveBytes((byte[]) msg.obj, key);
			}
			// This is called even when obj is null, so a failed download still reaches the
			// callback.
			callback.onLoaded((byte[]) msg.obj, key);
		} else {
			// Progress arrives in obj as an Integer percent.
			callback.onProgress(NumberUtils.parseIntOr(msg.obj.toString(), 0));
		}
	}
}
