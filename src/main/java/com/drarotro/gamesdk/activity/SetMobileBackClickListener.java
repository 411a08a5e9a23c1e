/*
 * Click handler that calls SetUserMobileActivity.bindMobile and nothing else; whatever that method
 * does stays inside the activity.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class SetMobileBackClickListener implements View.OnClickListener {
    private final SetUserMobileActivity activity;

    SetMobileBackClickListener(SetUserMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.bindMobile();
    }
}
