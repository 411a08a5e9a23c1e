/*
 * Handles a message on this handler's thread by passing its HttpDataMobile payload to the account
 * screen for display.
 */
package com.drarotro.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.entity.http.HttpDataMobile;

class AccountHandler extends Handler {
    final AccountActivity accountActivity;

    AccountHandler(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The sender must put an HttpDataMobile in obj; any other type throws ClassCastException
        // here.
        HttpDataMobile data = (HttpDataMobile) msg.obj;
        accountActivity.showUserInfo(data);
    }
}
