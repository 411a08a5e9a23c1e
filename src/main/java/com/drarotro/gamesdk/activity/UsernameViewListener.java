/*
 * Click handler that switches the owning AuthActivity back to its username view.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class UsernameViewListener implements View.OnClickListener {
    final AuthActivity activity;


    UsernameViewListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUsernameView();
    }
}
