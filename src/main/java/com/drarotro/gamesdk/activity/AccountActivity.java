/*
 * Shows the current user's account security screen. onCreate hands a user-info request to UserApi
 * along with this activity's AccountHandler. showUserInfo builds a layout by account group and
 * wires click listeners that open further screens through startActivityForResult. A RESULT_OK from
 * any of them reloads the info and marks this screen's own result OK.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

public class AccountActivity extends BaseActivity {

    /**
     * This same handler is passed to every fetchUserInfo call.
     */
    private Handler handler = new AccountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // With no network only a message is shown, and the layout stays as it was; on first
        // create, no layout has been set yet.
        if (HttpUtils.isNetworkConnected(context)) {
            UserApi.fetchUserInfo(context, UGameSDK.getInstance().getUserID(), handler);
        } else {
            ShowMessageUtils.show(context, "网络连接错误,请稍候重试");
        }

    }

    /**
     * Group "1" gets the full account layout and group "3" the temporary-account layout. Both
     * layouts must contain text_user_id_val, which is filled below for either group. Any other
     * group closes the screen.
     */
    void showUserInfo(HttpDataMobile data) {
        if (TextUtils.equals(data.getGroup(), "1")) {
            setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_account"));
            TextView tv_username = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_username_val"));
            TextView tv_phone = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_phone_val"));
            TextView tv_password = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_password_val"));
            // An empty username shows a placeholder and only then becomes clickable to set one.
            // The phone row below follows the same rule.
            if (TextUtils.isEmpty(data.getUser_name())) {
                tv_username.setText("未设置");
                tv_username.setOnClickListener(new AccountUserNameClickListener(this));

            } else {
                tv_username.setText(data.getUser_name());
            }
            if (TextUtils.isEmpty(data.getMobile())) {
                tv_phone.setText("未设置");
                tv_phone.setOnClickListener(new AccountMobileBindClickListener(this));
            } else {
                tv_phone.setText(data.getMobile());
            }
            // Values other than "1" or "0" leave the layout's own text, but the click listener is
            // attached either way.
            if (TextUtils.equals(data.getIs_set_password(), "1")) {
                tv_password.setText("修改密码");
            } else if (TextUtils.equals(data.getIs_set_password(), "0")) {
                tv_password.setText("设置密码");
            }
            tv_password.setOnClickListener(new AccountPasswordClickListener(this, data));
        } else if (TextUtils.equals(data.getGroup(), "3")) {
            setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_account_temp"));
            TextView tv_bind_mobile = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "txt_temp_val"));
            tv_bind_mobile.setOnClickListener(new AccountMobileClickListener(this));
        } else {
            // Any other group has no layout to show, so the screen closes.
            finish();
            return;
        }
        TextView tv_id = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_user_id_val"));
        // Filled from the SDK's stored user id, not from data.
        tv_id.setText(UGameSDK.getInstance().getUserID());
        SdkUtils.setTitleAndBackButton(activity, "账户安全");
    }

    void startActivityForResult(Intent intent) {
        // Every account sub-screen uses request code 888, and onActivityResult does not check it.
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading refreshes the rows after a change, and setResult passes the change on to this
        // screen's own caller.
        if (resultCode == RESULT_OK) {
            loadAccountInfo();
            setResult(RESULT_OK);
        }
    }
}
