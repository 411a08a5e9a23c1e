/*
 * Click handler that checks the typed password and, if it passes, sends it with the stored user id
 * and session token to UserApi.setPassword.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class PasswordSubmitListener implements View.OnClickListener {
    final AuthActivity activity;
    final EditText passwordInput;
    final String userId;
    final String sessionToken;

    PasswordSubmitListener(AuthActivity activity, EditText passwordInput, String userId, String sessionToken) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.userId = userId;
        this.sessionToken = sessionToken;
    }

    @Override
    public void onClick(View v) {
        // Empty input is rejected first with its own message, so the length check below only sees
        // non-empty text.
        if(TextUtils.isEmpty(this.passwordInput.getText())){
            ShowMessageUtils.show(this.activity.context,"密码不能为空");
            return;
        }
        // Length is the String's char count; e.g. "abc12" (5) is rejected with a toast, while
        // "abc123" (6) goes on to be submitted.
        if(this.passwordInput.getText().toString().length() < 6){
            ShowMessageUtils.show(this.activity.context,"密码不能低于6位！");
            return;
        }
        UserApi.setPassword(this.activity.context, this.userId, this.sessionToken, this.passwordInput.getText().toString());
    }
}
