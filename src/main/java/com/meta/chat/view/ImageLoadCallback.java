/*
 * Callback handed to ImageLoader by HtmlImageGetter. Both its progress handler and its loaded
 * handler take no action, so a finished load changes nothing here.
 */
package com.meta.chat.view;

import android.graphics.drawable.Drawable;

import com.meta.chat.cache.ImageCallback;

class ImageLoadCallback implements ImageCallback {

	final HtmlImageGetter owner;
	
	ImageLoadCallback(HtmlImageGetter imageGetter) {
		this.owner = imageGetter;
	}

	@Override
	public void onProgress(int progressPercent) {
		
	}

	@Override
	public void onLoaded(Drawable drawable, String url) {
		
	}
	
}
