/*
 * Delivers a loaded wall photo to its ImageView, checking the view's tag so a cell reused for
 * another user is not overwritten.
 */
package com.meta.chat.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meta.chat.cache.ImageCallback;

class WallImageCallback implements ImageCallback {

    final WallGridAdapter adapter;
    private final ImageView imageView;

    WallImageCallback(WallGridAdapter wallAdapter, ImageView imageView) {
        this.adapter = wallAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onLoaded(Drawable drawable, String imageUrl) {

        if (drawable != null) {
            // Only a match is both shown and cached; a stale result is dropped, and a null
            // drawable changes nothing.
            if (imageView.getTag().toString().equals(imageUrl)) {
                imageView.setImageDrawable(drawable);
                adapter.imageCache.put(imageUrl, drawable);
            }
        }
    }
}
