/*
 * Click listener that builds an intent for AccountActivity and starts it through the mine
 * activity's startPage helper.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

class MineAccountClickListener implements View.OnClickListener {
    final MineActivity activity;

    MineAccountClickListener(MineActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, AccountActivity.class);
        activity.startPage(intent);
    }
}
