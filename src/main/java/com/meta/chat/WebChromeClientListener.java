/*
 * Chrome client whose progress callback only defers to the default WebChromeClient, adding no
 * behaviour of its own.
 */
package com.meta.chat;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientListener extends WebChromeClient {
    final WebActivity activity;

    WebChromeClientListener(WebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
