/*
 * Posted to the UI thread by H5PayRunnable when the pay result code is not "9000"; it points the
 * parent's WebView at ApiUrls.orderCancelUrl.
 */
package com.drarotro.gamesdk.activity;

import com.drarotro.gamesdk.ApiUrls;

class H5PayFallbackRunnable implements Runnable {
    private final H5PayRunnable parent;

    H5PayFallbackRunnable(H5PayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.webView.loadUrl(ApiUrls.orderCancelUrl);
    }
}
