/*
 * Shows a message for a verification-code request: a fixed confirmation on status 0, otherwise the
 * server's msg as given. Nothing else changes.
 */
package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;


final class SendCodeCallback implements HttpCallback<Object> {
    final Context context;

    SendCodeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (status == 0) {
            ShowMessageUtils.show(context, "验证码发送成功,请注意查收");
        } else {
            ShowMessageUtils.show(context, msg);
        }
    }
}
