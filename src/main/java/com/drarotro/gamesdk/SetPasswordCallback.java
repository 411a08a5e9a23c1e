/*
 * Finishes a set-password request. On success with a session token, the user is logged in with
 * that id and token and the auth screen closes. On success with an empty token, the auth screen
 * goes back to username login. Any failure only shows the server message.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;


final class SetPasswordCallback implements HttpCallback<Object> {
    final Context context;
    final String sessionToken;
    final String userId;

    SetPasswordCallback(Context context, String sessionToken, String userId) {
        this.context = context;
        this.sessionToken = sessionToken;
        this.userId = userId;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (status == 0) {
            ShowMessageUtils.show(context, "密码设置成功");
            // Both success branches cast context to AuthActivity.
            if (!TextUtils.isEmpty(sessionToken)) {
                UGameSDK.getInstance().setUserID(userId);
                UGameSDK.getInstance().setSessionToken(sessionToken);
                UserApi.notifyLoginSuccess(context);
                ((AuthActivity) context).finish();
            } else {
                ((AuthActivity) context).loadUsernameView();
            }
        } else {
            ShowMessageUtils.show(context, msg);
        }
    }
}
