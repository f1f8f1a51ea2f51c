/*
 * Displays the page named by the "url" extra, under the "title" extra, in a JavaScript-enabled
 * WebView with WebPayViewClient and WebChromeClientListener attached. initViews sets the layout,
 * initData binds the WebView and initListeners loads the page, so loadPageData depends on
 * setupWebView having run. The back key walks back through the WebView history before leaving. The
 * WebView is resumed on start, paused on stop and destroyed with the activity.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    private WebChromeClient chromeClient = new WebChromeClientListener(this);
    private WebViewClient viewClient = new WebPayViewClient(this);
    TextView titleView;
    String currentUrl = "";

    private void loadPageData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        webView.loadUrl(url);
        titleView.setText(title);
    }

    @SuppressLint({ "SetJavaScriptEnabled"})
	private void setupWebView() {
        webView = (WebView)findViewById(R.id.webClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        titleView = (TextView)findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard before closing, the same steps as the back button.
     */
    final void closeWithCallback() {
        hideKeyboard();
        finish();
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        this.setupWebView();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.web_activity);

    }

    @Override
    protected void initListeners() {
        loadPageData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView !=null) {
        	webView.destroy();
        	webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key goes to the previous web page while there is one; otherwise the activity's
        // own key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // WebView.onResume is called through reflection; any failure is only logged, so the
            // activity still starts.
            Class.forName("android.webkit.WebView").getMethod("onResume").invoke(webView);
        } catch (Exception e) {
            Logger.logWithError("WebActivity", "Error", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Pauses the WebView the same way once the activity is stopped, again only logging
            // errors.
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
        } catch (Exception e) {
            Logger.logWithError("WebActivity", "Error", e);
        }
    }


}
