/*
 * Click handler that submits the typed username through SetUserNameActivity.submitUserName, or
 * shows a toast if the field is empty.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetUserNameSubmitClickListener implements View.OnClickListener {
    private final SetUserNameActivity activity;

    SetUserNameSubmitClickListener(SetUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isEmpty only catches zero length, so a name made of spaces is submitted unchanged.
        if (TextUtils.isEmpty(this.activity.nameEdit.getText())) {
            ShowMessageUtils.show(this.activity.context,"用户名不能为空");
        } else {
            this.activity.submitUserName(this.activity.nameEdit.getText().toString());
        }
    }
}
