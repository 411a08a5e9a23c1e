/*
 * Click listener that shows the activity's picker popup at the bottom of the window the clicked
 * view belongs to, with no offset.
 */
package com.drarotro.gamesdk.activity;

import android.view.Gravity;
import android.view.View;

class FeedbackPopupClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackPopupClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.picker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
