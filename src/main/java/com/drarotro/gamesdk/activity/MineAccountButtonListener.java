/*
 * Click listener that opens the account screen, passing an explicit intent for AccountActivity to
 * the mine activity's startPage.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

class MineAccountButtonListener implements View.OnClickListener {
    final MineActivity activity;

    MineAccountButtonListener(MineActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, AccountActivity.class);
        activity.startPage(intent);
    }
}
