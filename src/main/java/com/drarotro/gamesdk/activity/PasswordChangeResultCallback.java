/*
 * HTTP callback for a password change. onResult shows a success toast, returns RESULT_OK to the
 * caller and closes SetUserPwdActivity; code, msg and data are not read.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class PasswordChangeResultCallback implements HttpCallback {
    private final SetUserPwdActivity activity;

    PasswordChangeResultCallback(SetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        ShowMessageUtils.show(this.activity.context,"密码修改成功");
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
