/*
 * Click handler on the auth screen that asks AuthActivity to show its username view; it keeps no
 * state of its own.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class AuthUsernameClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    AuthUsernameClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadUsernameView();
    }
}
