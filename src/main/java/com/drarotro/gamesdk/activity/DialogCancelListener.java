/*
 * Cancel listener that reports login success through UserApi with the activity's context when the
 * dialog is cancelled, then dismisses that dialog.
 */
package com.drarotro.gamesdk.activity;

import android.content.DialogInterface;

import com.drarotro.gamesdk.UserApi;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AuthActivity activity;


    DialogCancelListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogI) {
        UserApi.notifyLoginSuccess(this.activity.context);
        dialogI.dismiss();
    }
}
