/*
 * Keeps an optional WebView in step with the activity. Resume and pause are forwarded, back steps
 * through web history before leaving, and releaseWebView tears the WebView down.
 */
package com.drarotro.gamesdk.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

public class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void releaseWebView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
