/*
 * Click handler that opens SetUserPwdActivity for a result and passes along whether the user
 * already has a password, taken from the HttpDataMobile given at construction.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;

class AccountPasswordClickListener implements View.OnClickListener {
    private final AccountActivity activity;
    private final HttpDataMobile userInfo;

    AccountPasswordClickListener(AccountActivity activity, HttpDataMobile userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, SetUserPwdActivity.class);
        // The is_set_password value travels under SdkUtils.titleExtraKey, not a key of its own, so
        // the reader on the other side must use that same key.
        intent.putExtra(SdkUtils.titleExtraKey, this.userInfo.getIs_set_password());
        this.activity.startActivityForResult(intent);
    }
}
