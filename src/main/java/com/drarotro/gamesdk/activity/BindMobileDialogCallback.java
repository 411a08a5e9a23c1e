/*
 * Dialog callback that, when the dialog reports a result, opens the activity's bind-mobile view
 * for the user id carried by the stored mobile response.
 */
package com.drarotro.gamesdk.activity;

import android.app.Dialog;

import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.view.DialogCallback;

class BindMobileDialogCallback implements DialogCallback {
    final AuthActivity activity;
    final HttpDataMobile httpData;

    BindMobileDialogCallback(AuthActivity activity, HttpDataMobile mobile) {
        this.activity = activity;
        this.httpData = mobile;
    }

    @Override
    public void onResult(Dialog dialog) {
        // Only the user id is copied into a fresh AccountInfo; its other fields keep their
        // defaults, and the dialog argument is not used.
        AccountInfo info = new AccountInfo();
        info.userId = this.httpData.getUser_id();
        this.activity.loadBindMobileView(info);
    }
}
