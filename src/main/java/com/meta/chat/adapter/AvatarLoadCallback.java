/*
 * Avatar callback for MessageAdapter rows. A loaded drawable is shown only while the ImageView's
 * tag still equals its url, and it is then stored in the adapter's cache so later binds skip the
 * loader.
 */
package com.meta.chat.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meta.chat.cache.ImageCallback;

class AvatarLoadCallback implements ImageCallback {
    private final ImageView imageView;
    final MessageAdapter adapter;

    AvatarLoadCallback(MessageAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onLoaded(Drawable img, String url) {
        if (img != null) {
            // Rows are recycled, and MessageAdapter.getView sets the tag to the row's current
            // avatar url. This check stops an image requested for an earlier conversation from
            // being drawn.
            if (imageView.getTag().toString().equals(url)) {
                imageView.setImageDrawable(img);
                adapter.cache.put(url, img);
            }
        }
    }
}
