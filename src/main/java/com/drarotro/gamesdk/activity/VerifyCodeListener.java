/*
 * Click handler that checks a phone number and a six-character SMS code, records the phone on the
 * account being bound and starts the bind-mobile request. The result goes to a
 * SetPasswordCallback, which reads this listener's activity and bindInfo fields.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class VerifyCodeListener implements View.OnClickListener {
    final AuthActivity activity;
    final EditText phoneInput;
    final EditText codeInput;
    final AccountInfo bindInfo;

    VerifyCodeListener(AuthActivity activity, EditText phoneInput, EditText codeInput, AccountInfo bindInfo) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onClick(View v) {
        // Clears the shared cancel flag on every click, before validation, so a click that fails
        // the checks still leaves it cleared.
        SdkUtils.loginCancelled = false;
        String phone = this.phoneInput.getText().toString();
        String code = this.codeInput.getText().toString();
        if(TextUtils.isEmpty(phone) || !SdkUtils.isValidPhoneNumber(phone)){
            ShowMessageUtils.show(this.activity.context,"手机号格式不正确!");
            return;
        }
        // Only the length is checked; e.g. "12345" fails, while any six characters, digits or not,
        // pass.
        if(TextUtils.isEmpty(code) || code.length() != 6){
            ShowMessageUtils.show(this.activity.context,"验证码错误!");
            return;
        }
        // Changes the AccountInfo that was passed in, so the caller's object carries the new
        // mobile even if the binding later fails.
        this.bindInfo.mobile = phone;
        UserApi.bindMobile(this.activity.context, this.bindInfo, code, new SetPasswordCallback(this));
    }
}
