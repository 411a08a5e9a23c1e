/*
 * Click handler on the auth screen that only asks AuthActivity to swap views; it holds no state
 * beyond the activity reference.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class AuthSendCodeClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    AuthSendCodeClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the phone login view.
        this.activity.loadTelephoneView();
    }
}
