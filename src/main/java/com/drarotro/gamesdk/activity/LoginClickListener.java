/*
 * Checks the login form and, if it passes, starts one of two logins: a saved account chosen from
 * the spinner, or a login with the typed account or phone number and the password.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.EditableSpinner;

class LoginClickListener implements View.OnClickListener {
    final AuthActivity authActivity;
    final EditableSpinner accountSpinner;
    final EditText pwdEdit;

    LoginClickListener(AuthActivity authActivity, EditableSpinner accountSpinner, EditText pwdEdit) {
        this.authActivity = authActivity;
        this.accountSpinner = accountSpinner;
        this.pwdEdit = pwdEdit;
    }

    @Override
    public void onClick(View view) {
        // Reset before any check, so even a click that fails validation below leaves the flag
        // false.
        SdkUtils.loginCancelled = false;
        if (TextUtils.isEmpty(accountSpinner.getInputText())) {
            ShowMessageUtils.show(authActivity.context, "帐号或手机号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(pwdEdit.getText())) {
            ShowMessageUtils.show(authActivity.context, "密码不能为空");
            return;
        }
        // Length counts chars: a five-character password such as abcde is rejected, and six
        // characters pass.
        if (pwdEdit.getText().toString().length() < 6) {
            ShowMessageUtils.show(authActivity.context, "密码不能低于6位！");
            return;
        }
        // Input equal to the selected entry's user ID means a saved account was picked, so its
        // stored AccountInfo is used. Any other text, including an edited ID, goes to the
        // mobile-password login.
        if (TextUtils.equals(accountSpinner.getInputText(), accountSpinner.getSelectUserID())) {//选择的是id
            AccountInfo user = accountSpinner.getUser();
            authActivity.performLogin(user, pwdEdit.getText().toString());
        } else {
            UserApi.mobilePasswordLogin(authActivity.context, accountSpinner.getInputText(), pwdEdit.getText().toString());
        }
    }
}
