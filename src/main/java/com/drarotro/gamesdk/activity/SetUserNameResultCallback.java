/*
 * HTTP callback for setting a username. onResult toasts success, returns RESULT_OK to the caller
 * and finishes SetUserNameActivity; code, msg and data are not read.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetUserNameResultCallback implements HttpCallback {
    private final SetUserNameActivity activity;

    SetUserNameResultCallback(SetUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        ShowMessageUtils.show(this.activity.context,"用户名设置成功");
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
