/*
 * Checks the typed phone number. If it passes, the listener requests an SMS code for that number
 * and starts the countdown on the send button; otherwise it shows a format error.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class PhoneCodeClickListener implements View.OnClickListener {
    final AuthActivity authActivity;
    final EditText phoneEdit;
    final Button sendCodeButton;

    PhoneCodeClickListener(AuthActivity authActivity, EditText phoneEdit, Button sendCodeButton) {
        this.authActivity = authActivity;
        this.phoneEdit = phoneEdit;
        this.sendCodeButton = sendCodeButton;
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = phoneEdit.getText().toString();
        // Empty input is rejected before the pattern check. The countdown starts as soon as
        // requestSmsCode returns, without looking at any result.
        if (!TextUtils.isEmpty(phoneNumber) && SdkUtils.isValidPhoneNumber(phoneNumber)) {
            UserApi.requestSmsCode(authActivity.context, phoneNumber);
            SdkUtils.startCountDown(sendCodeButton);
        } else {
            ShowMessageUtils.show(authActivity.context, "手机号格式不正确!");
        }
    }
}
