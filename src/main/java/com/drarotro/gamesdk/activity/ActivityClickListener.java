/*
 * Click handler that switches the owning AuthActivity to its telephone view each time the bound
 * view is tapped.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final AuthActivity activity;

    ActivityClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadTelephoneView();
    }


}
