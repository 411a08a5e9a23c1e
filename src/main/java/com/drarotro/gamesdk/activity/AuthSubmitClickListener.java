/*
 * Validates the phone number and verification code typed on the auth screen. Only when both checks
 * pass does it start a code login through UserApi; otherwise it shows a toast and sends nothing.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class AuthSubmitClickListener implements View.OnClickListener {
    private final AuthActivity activity;
    private final EditText phoneInput;
    private final EditText codeInput;

    AuthSubmitClickListener(AuthActivity activity, EditText phoneInput, EditText codeInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View v) {
        // Cleared on every click before validation, so even rejected input resets loginCancelled.
        SdkUtils.loginCancelled = false;

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        // isEmpty is checked first, so an empty field gets the format message without calling the
        // validator.
        if(TextUtils.isEmpty(phone) || !SdkUtils.isValidPhoneNumber(phone)){
            ShowMessageUtils.show(this.activity.context,"手机号格式不正确!");
        }else if(TextUtils.isEmpty(code) || code.length() != 6){
            ShowMessageUtils.show(this.activity.context,"验证码错误!");
        }else {
            UserApi.mobileCodeLogin(this.activity.context, phone, code);
        }
    }
}
