/*
 * Posted to the UI thread after a "9000" pay result. It either loads the return URL from the
 * result model in the parent's WebView or closes the pay activity.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;

import com.alipay.sdk.util.H5PayResultModel;

class H5PayReturnRunnable implements Runnable {
    private final H5PayResultModel model;
    private final H5PayRunnable parent;

    H5PayReturnRunnable(H5PayRunnable parent, H5PayResultModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        // A null or empty return URL leaves nothing to load, so the activity is finished instead.
        if(!TextUtils.isEmpty(model.getReturnUrl())) {
            parent.webView.loadUrl(model.getReturnUrl());
        }else{
            parent.client.activity.finish();
        }
    }
}
