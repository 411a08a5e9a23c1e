/*
 * Long-press handler that returns true, which consumes every long click so the WebView's default
 * long-press behaviour does not run.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebFullLongClickListener implements View.OnLongClickListener {
    private final WebFullActivity activity;

    WebFullLongClickListener(WebFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
