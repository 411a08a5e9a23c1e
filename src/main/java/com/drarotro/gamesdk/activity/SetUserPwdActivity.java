/*
 * Screen for setting or changing the user's password. onCreate reads the title extra: "0" hides
 * the old-password row and uses the set-password title. Any other value, including a missing
 * extra, keeps the old-password field and uses the change-password title. The submit button and
 * both visibility toggles get listener objects that hold this activity. changePassword and
 * setPassword each check connectivity before calling UserApi with a result callback bound to this
 * activity.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

public class SetUserPwdActivity extends BaseActivity {

    EditText oldPwdEdit;
    EditText newPwdEdit;
    /**
     * Starts true; only a title extra equal to "0" clears it.
     */
    boolean hasOldPwd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(context,"layout","uuuo_activity_set_user_pwd"));
        newPwdEdit = (EditText) findViewById(SdkUtils.getResourceId(context,"id","edt_user_pwd"));
        oldPwdEdit = (EditText) findViewById(SdkUtils.getResourceId(context,"id","edt_old_pwd"));
        oldPwdEdit.requestFocus();
        String isSetPassword = getIntent().getStringExtra(SdkUtils.titleExtraKey);
        // TextUtils.equals accepts a null extra, which falls into the change-password branch.
        if(TextUtils.equals(isSetPassword,"0")){
            hasOldPwd = false;
            findViewById(SdkUtils.getResourceId(context,"id","lin_old_password")).setVisibility(View.GONE);
            SdkUtils.setTitleAndBackButton(activity, "设置密码");
        }else {
            SdkUtils.setTitleAndBackButton(activity, "修改密码");
        }
        // The submit listener receives this activity, which gives it access to the two edit fields
        // and hasOldPwd.
        findViewById(SdkUtils.getResourceId(context,"id","submit")).setOnClickListener(new SetPasswordSubmitClickListener(SetUserPwdActivity.this));
        ImageView showPass = (ImageView) findViewById(SdkUtils.getResourceId(context,"id","show_new_password"));
        showPass.setOnClickListener(new PasswordVisibilityClickListener(SetUserPwdActivity.this,showPass));
        ImageView showOldPass = (ImageView) findViewById(SdkUtils.getResourceId(context,"id","show_old_password"));
        showOldPass.setOnClickListener(new OriginalPasswordVisibilityClickListener(SetUserPwdActivity.this,showOldPass));
    }
    /**
     * 修改密码
     * @param currentPassword 当前密码
     * @param newPassword 新密码
     */
    final void changePassword(String currentPassword,String newPassword){
        // With no network, only a toast is shown and no request is made.
        if(HttpUtils.isNetworkConnected(context)){
            UserApi.changePassword(context,currentPassword,newPassword,new PasswordChangeResultCallback(SetUserPwdActivity.this));
        }else{
            ShowMessageUtils.show(context,"网络连接错误,请稍候重试");
        }
    }

    /**
     * Sends only the new password, with no current password to check; the same connectivity rule
     * as changePassword applies.
     */
    final void setPassword(String newPassword) {
        if(HttpUtils.isNetworkConnected(context)){
            UserApi.setCurrentUserPassword(context,newPassword,new PasswordSetResultCallback(SetUserPwdActivity.this));
        }else{
            ShowMessageUtils.show(context,"网络连接错误,请稍候重试");
        }
    }

}
