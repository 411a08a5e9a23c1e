/*
 * Long-press handler for WebSubActivity that returns true, consuming every long click so the
 * default long-press behaviour does not run.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebSubLongClickListener implements View.OnLongClickListener {
    private final WebSubActivity activity;

    WebSubLongClickListener(WebSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
