/*
 * Turns ImageTask messages into ImageCallback calls on the looper of the thread that created the
 * handler. It rounds the drawable and caches it under the size-specific key that ImageLoader
 * built.
 */
package com.meta.chat.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.NumberUtils;

import java.lang.ref.SoftReference;

class ImageHandler extends Handler {

	final ImageLoader owner;
	private final ImageCallback callback;
	private final String key;
	private final String url;
	private final int size;

	ImageHandler(ImageLoader owner, String key, int px,
			ImageCallback callback, String url) {
		this.owner = owner;
		this.key = key;
		this.size = px;
		this.callback = callback;
		this.url = url;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Drawable drawable = (Drawable) msg.obj;
			if (drawable != null) {
				// If the key is already cached, the received drawable goes to the callback as it
				// is, without rounding.
				if (!owner.cache.containsKey(key)) {
					// A size of 0 means no rounding; otherwise dpToPx(size) is passed to
					// roundCornersDrawable.
					if (size != 0) {
						drawable = BitmapUtils.roundCornersDrawable(
								(BitmapDrawable) drawable,
								CommonUtils.dpToPx(size));
					}
					owner.cache.put(key, new SoftReference(drawable));
				}
				callback.onLoaded(drawable, url);
			}

		} else {
			callback.onProgress(NumberUtils.parseIntOr(msg.obj.toString(), 0));
		}
	}
}
