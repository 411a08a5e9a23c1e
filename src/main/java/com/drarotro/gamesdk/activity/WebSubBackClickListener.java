/*
 * Back button in WebSubActivity that forwards the click to onBackPressed, the same path the system
 * back key takes.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class WebSubBackClickListener implements View.OnClickListener {
    private final WebSubActivity activity;

    WebSubBackClickListener(WebSubActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
