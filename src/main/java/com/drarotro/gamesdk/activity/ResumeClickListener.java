/*
 * Click handler that cancels a pending automatic login: it sets the shared cancel flag, removes
 * the activity's queued loginRunnable from its handler and shows the username view.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.SdkUtils;

class ResumeClickListener implements View.OnClickListener {

    final AuthActivity activity;

    ResumeClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A NetworkRetryTask checks this flag at run time, so one that the removal below does not
        // reach still does nothing.
        SdkUtils.loginCancelled = true;
        this.activity.handler.removeCallbacks(this.activity.loginRunnable);
        this.activity.loadUsernameView();
    }

}
