/*
 * Image-load callback for a detail screen. Progress percentages drive a LoadingView, and the
 * finished drawable goes to DetailActivity.scaleImage before the loader is hidden.
 */
package com.meta.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meta.chat.cache.ImageCallback;
import com.meta.chat.view.LoadingView;

class DetailImageCallback implements ImageCallback {

	final DetailActivity activity;
	private final ImageView imageView;
	private final LoadingView progressView;
	
	DetailImageCallback(DetailActivity activity, ImageView imageView,
			LoadingView progressView) {
		this.activity = activity;
		this.imageView = imageView;
		this.progressView = progressView;
	}

	@Override
	public void onProgress(int percent) {
		progressView.setMainProgress(percent);
	}

	@Override
	public void onLoaded(Drawable img, String url) {
		// The url argument is not read, because the callback is already bound to one ImageView.
		activity.scaleImage(imageView, img);
		// GONE frees the loader's layout space as well as hiding it.
		progressView.setVisibility(View.GONE);
	}

}
