/*
 * Image-load callback for one pager page: progress values drive that page's LoadingView, and on
 * completion the drawable is scaled to width into the ImageView before the loading view is hidden.
 */
package com.meta.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meta.chat.cache.ImageCallback;
import com.meta.chat.view.LoadingView;

class ViewPagerImageLoadCallback implements ImageCallback{
    final ViewPagerActivity activity;
    private final ImageView imageView;
    private final LoadingView loadingView;
    ViewPagerImageLoadCallback(ViewPagerActivity activity,ImageView imageView,LoadingView loadingView){
        this.activity=activity;
        this.imageView=imageView;
        this.loadingView=loadingView;
    }

    @Override
    public void onProgress(int progress) {
        loadingView.setMainProgress(progress);
    }

    @Override
    public void onLoaded(Drawable drawable, String url) {
        activity.scaleImageToWidth(imageView, drawable);
        // GONE also frees the space the loading view took in the layout.
        loadingView.setVisibility(View.GONE);
    }
}
