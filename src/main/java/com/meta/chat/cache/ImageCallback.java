/*
 * Receives download progress percentages and then the final drawable with its url.
 */
package com.meta.chat.cache;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

	public void onProgress(int progress);

	public void onLoaded(Drawable drawable, String url);

}
