/*
 * Watches page loads in the payment web view: progress shows when a page starts and is dismissed
 * when it finishes or fails. A finished URL holding merchantUrl= sets currentUrl; a later finished
 * page equal to it closes the activity, while any other page containing /view.aspx asks the user
 * to confirm leaving.
 */
package com.meta.chat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meta.chat.ad.DialogHelper;
import com.meta.chat.ad.Logger;

class WebPayViewClient extends WebViewClient{
    final WebActivity activity;

    WebPayViewClient(WebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissProgress();
        Logger.logDetail("WebActivity----------", "onPageFinished url=" + url);
        try {
            if (url.contains("merchantUrl=")) {
                activity.currentUrl = url.substring(url.indexOf("merchantUrl=") + "merchantUrl=".length(), url.indexOf("/view.aspx") + "/view.aspx".length());
                return;
            }
        } catch (Exception e) {

        }
        Logger.logDetail("WebActivity----------", "onPageFinished merchantUrl=" + activity.currentUrl);

        if (!TextUtils.isEmpty(activity.currentUrl) && url.equals(activity.currentUrl)) {
            activity.closeWithCallback();
        } else if (url.contains("/view.aspx")) {
            DialogHelper.showConfirmDialog(activity, "是否退出支付？", new WebPayExitHandler(this));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.dismissProgress();
    }
}
