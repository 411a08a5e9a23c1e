/*
 * Lets the logged-in user change their user name. The submit view gets a listener that holds this
 * activity. After network and login checks, submitUserName sends the name to
 * UserApi.changeUserName with a SetUserNameResultCallback. A failed check ends in a toast and no
 * request.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

public class SetUserNameActivity extends BaseActivity {

    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_set_user_name"));
        SdkUtils.setTitleAndBackButton(activity, "设置用户名");
        nameEdit = (EditText) findViewById(SdkUtils
                .getResourceId(context, "id", "edt_user_name"));

        findViewById(SdkUtils.getResourceId(context, "id", "submit")).setOnClickListener(new SetUserNameSubmitClickListener(this));
    }

    /**
     * 提交用户名
     *
     * @param name 用户新的用户名
     */
     final void submitUserName(String name) {

        // The name itself is not checked here, so an empty string is passed on as given.
        if (HttpUtils.isNetworkConnected(context)) {
            if(TextUtils.isEmpty(UGameSDK.getInstance().getUserID())){
                ShowMessageUtils.show(context,"请登录后重试");
                return;
            }
            // Only the name and the callback are passed; the user id read above is used just for
            // the login check.
            UserApi.changeUserName(context, name, new SetUserNameResultCallback(SetUserNameActivity.this));
        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }

    }

}
