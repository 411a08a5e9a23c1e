/*
 * Click listener that closes the floating menu by finishing its activity.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class FloatMenuCloseListener implements View.OnClickListener {
    final FloatMenuActivity activity;

    FloatMenuCloseListener(FloatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
