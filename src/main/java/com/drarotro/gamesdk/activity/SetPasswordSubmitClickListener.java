/*
 * Decides between changing and setting a password on SetUserPwdActivity. An empty new password is
 * rejected first in every case. hasOldPwd then decides whether the old password is also required.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetPasswordSubmitClickListener implements View.OnClickListener {
    private final SetUserPwdActivity activity;

    SetPasswordSubmitClickListener(SetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.activity.newPwdEdit.getText())) {
            ShowMessageUtils.show(this.activity.context,"密码不能为空");
        } else if (this.activity.hasOldPwd) {
            if (TextUtils.isEmpty(this.activity.oldPwdEdit.getText())) {
                ShowMessageUtils.show(this.activity.context,"原密码不能为空");
            } else {
                this.activity.changePassword(this.activity.oldPwdEdit.getText().toString(), this.activity.newPwdEdit.getText().toString());
            }
        } else {
            this.activity.setPassword(this.activity.newPwdEdit.getText().toString());
        }
    }
}
