/*
 * Back button in WebFullActivity that sends the click to onBackPressed, the same path as the
 * system back key.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebFullBackClickListener implements View.OnClickListener {
    private final WebFullActivity activity;

    WebFullBackClickListener(WebFullActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
