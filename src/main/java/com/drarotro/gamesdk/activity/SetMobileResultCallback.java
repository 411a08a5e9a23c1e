/*
 * Handles the result of binding a mobile number. Code 0 toasts success, returns RESULT_OK and
 * finishes the activity. Any other code keeps the screen open with a message.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetMobileResultCallback implements HttpCallback<String> {
    private final SetUserMobileActivity activity;

    SetMobileResultCallback(SetUserMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        if(code == 0){
            ShowMessageUtils.show(this.activity.context,"手机号设置成功");
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }else if(code == 2029){
            ShowMessageUtils.show(this.activity.context,"该手机号已经绑定,请更换后重试");
        }else{
            ShowMessageUtils.show(this.activity.context,msg);
        }
    }
}
