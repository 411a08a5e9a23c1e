/*
 * Back button in WebPayActivity that finishes the activity directly instead of going through
 * onBackPressed.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebPayBackClickListener implements View.OnClickListener {
    private final WebPayActivity activity;

    WebPayBackClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
