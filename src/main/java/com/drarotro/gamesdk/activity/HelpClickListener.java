/*
 * Click handler that starts a guest login through UserApi with the activity's context each time
 * the view is tapped.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.UserApi;

class HelpClickListener implements View.OnClickListener {
    final AuthActivity activity;


    HelpClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserApi.guestLogin(this.activity.context);
    }
}
