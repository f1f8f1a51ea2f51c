/*
 * Sets a loaded drawable on an ImageView only while the view still carries that url as its tag.
 */
package com.meta.chat.cache;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ImageViewCallback implements ImageCallback {

	private final ImageView view;
	final ImageLoader owner;

	ImageViewCallback(ImageLoader owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}

	public void onProgress(int progress) {

	}

	public void onLoaded(Drawable drawable, String url) {
		// findViewWithTag returns the view itself, or a matching child, when the tag equals url;
		// null means the view now carries another tag.
		View tagged = view.findViewWithTag(url);
		if (tagged != null && drawable != null) {
			((ImageView) tagged).setImageDrawable(drawable);
		}
	}
}
