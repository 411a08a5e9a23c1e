/*
 * Dialog callback that reports login success through UserApi with the activity's context whenever
 * a result arrives; the dialog argument is ignored.
 */
package com.drarotro.gamesdk.activity;

import android.app.Dialog;

import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.view.DialogCallback;

class DialogConfirmCallback implements DialogCallback {
    final AuthActivity activity;

    DialogConfirmCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Dialog dialog) {
        UserApi.notifyLoginSuccess(this.activity.context);
    }
}
