/*
 * Click handler for the back image in LoadStateView's failure layout; a tap finishes the host
 * activity.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LoadStateView loadView;

    BackClickListener(LoadStateView loadView) {
        this.loadView = loadView;
    }

    @Override
    public void onClick(View v) {
        loadView.activity.finish();
    }
}
