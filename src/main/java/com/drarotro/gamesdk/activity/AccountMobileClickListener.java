/*
 * Click handler that launches SetUserMobileActivity through
 * AccountActivity.startActivityForResult, letting the account screen react to whatever result the
 * mobile screen returns.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

class AccountMobileClickListener implements View.OnClickListener {
    private final AccountActivity activity;

    AccountMobileClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, SetUserMobileActivity.class);
        this.activity.startActivityForResult(intent);
    }
}
