/*
 * Click handler that opens SetUserNameActivity through AccountActivity.startActivityForResult, so
 * the account screen gets a result when the name screen finishes.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

class AccountUserNameClickListener implements View.OnClickListener {
    private final AccountActivity activity;

    AccountUserNameClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, SetUserNameActivity.class);
        this.activity.startActivityForResult(intent);
    }
}
