/*
 * Back-button listener for the pay screen. When the shared pageHandlesBack flag is set, it calls
 * the page's appHisBack JavaScript function; otherwise it finishes the activity.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.SdkUtils;

class PayBackClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayBackClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SdkUtils.pageHandlesBack) {
            activity.webView.loadUrl("javascript:appHisBack();");
        } else {
            activity.finish();
        }

    }
}
