/*
 * Long-press handler for WebPayActivity that returns true, consuming each long click so the
 * default long-press behaviour does not run.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebPayLongClickListener implements View.OnLongClickListener {
    private final WebPayActivity activity;

    WebPayLongClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
