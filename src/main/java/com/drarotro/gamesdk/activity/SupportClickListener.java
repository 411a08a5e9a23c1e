/*
 * Click handler that reports login success through UserApi with the activity's context each time
 * the view is tapped.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.UserApi;

class SupportClickListener implements View.OnClickListener {
    final AuthActivity activity;

    SupportClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserApi.notifyLoginSuccess(this.activity.context);
    }
}
