/*
 * Long-click listener that marks every long press as consumed, so the view's default long-press
 * handling does not run.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

class PayLongClickListener implements View.OnLongClickListener {
    final PayActivity activity;

    PayLongClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
