/*
 * Binds a phone number to the logged-in account. The get_auth_code and submit views get listeners
 * that hold this activity. bindMobile checks the network, the login, the phone format and a
 * six-character code, then passes an AccountInfo with the user id and phone to UserApi.bindMobile
 * together with a SetMobileResultCallback. Each failed check shows a toast and returns without a
 * request.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 设置账户手机号
 */
public class SetUserMobileActivity extends BaseActivity{


    EditText mobileEdit;
    private EditText codeEdit;

    Button getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SdkUtils.getResourceId(context,"layout","uuuo_activity_set_user_mobile"));
        SdkUtils.setTitleAndBackButton(activity, "绑定手机");
        mobileEdit = (EditText) findViewById(SdkUtils
                .getResourceId(context, "id", "edt_user_mobile"));
        codeEdit = (EditText) findViewById(SdkUtils
                .getResourceId(context, "id", "edt_auth_code"));
        getCodeButton = (Button) findViewById(SdkUtils
                .getResourceId(context, "id", "get_auth_code"));
        getCodeButton.setOnClickListener(new SetMobileSubmitClickListener(this));

        findViewById(SdkUtils.getResourceId(context,"id","submit")).setOnClickListener(new SetMobileBackClickListener(this));
    }

     final void bindMobile(){
        if (HttpUtils.isNetworkConnected(context)) {
            // The login check runs only when online; offline goes straight to the network message.
            if(TextUtils.isEmpty(UGameSDK.getInstance().getUserID())){
                ShowMessageUtils.show(context,"请登录后重试");
                return;
            }
            String mobile = mobileEdit.getText().toString();
            String code = codeEdit.getText().toString();

            if (TextUtils.isEmpty(mobile)||!SdkUtils.isValidPhoneNumber(mobile)) {
                ShowMessageUtils.show(context, "手机号格式不正确!");
                return;
            }

            // Only the length is checked, so any six characters pass, e.g. "12ab56"; the contents
            // are not checked here.
            if (TextUtils.isEmpty(code) || code.length() != 6) {
                ShowMessageUtils.show(context, "验证码错误!");
                return;
            }
            // Only userId and mobile are set on the new AccountInfo; the code travels as a
            // separate argument.
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.userId =UGameSDK.getInstance().getUserID();
            accountInfo.mobile = mobile;
            UserApi.bindMobile(context, accountInfo, code, new SetMobileResultCallback(SetUserMobileActivity.this));

        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }

    }
}
