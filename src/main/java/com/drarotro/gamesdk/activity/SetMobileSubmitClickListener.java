/*
 * Checks the typed mobile number and, when it is valid, starts the countdown on the get-code
 * button and requests an SMS code through UserApi. An invalid or empty number only shows a toast.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetMobileSubmitClickListener implements View.OnClickListener {
    private final SetUserMobileActivity activity;

    SetMobileSubmitClickListener(SetUserMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = this.activity.mobileEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || !SdkUtils.isValidPhoneNumber(phone)) {
            ShowMessageUtils.show(this.activity.context,"手机号格式不正确!");
        } else {
            // The countdown starts before the request is sent, so it runs even if the request
            // later fails.
            SdkUtils.startCountDown(this.activity.getCodeButton);
            UserApi.requestSmsCode(this.activity.context, phone);
        }
    }
}
