/*
 * Click handler that requests an SMS code for the typed phone number after checking it, starting a
 * countdown on the submit button first.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class PhoneSubmitListener implements View.OnClickListener {
    final AuthActivity activity;
    final EditText phoneInput;
    final Button submitButton;

    PhoneSubmitListener(AuthActivity activity, EditText phoneInput, Button submitButton) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v) {
        String phone = this.phoneInput.getText().toString();
        // Both the empty check and SdkUtils.isValidPhoneNumber must pass; otherwise no countdown
        // starts and only a format-error toast is shown.
        if(!TextUtils.isEmpty(phone) && SdkUtils.isValidPhoneNumber(phone)){
            // The countdown starts before the request is sent, whatever the request's later
            // outcome.
            SdkUtils.startCountDown(this.submitButton);
            UserApi.requestSmsCode(this.activity.context, phone);
        }else{
            ShowMessageUtils.show(this.activity.context,"手机号格式不正确!");
        }
    }
}
