/*
 * HTTP callback for the bind-mobile request that VerifyCodeListener starts; it reaches the
 * activity and the account through that parent.
 */
package com.drarotro.gamesdk.activity;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class SetPasswordCallback implements HttpCallback<String> {
    final VerifyCodeListener parent;

    SetPasswordCallback(VerifyCodeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, String errorMsg, String data) {
        // Code 0 opens the set-password view with the bound user id and the SDK's current session
        // token; code 2029 shows the bind popup for the same account; any other code shows the
        // returned error message.
        if(resultCode == 0){
            this.parent.activity.loadSetPasswordView(this.parent.bindInfo.userId, UGameSDK.getInstance().getSessionToken());
        }else if(resultCode == 2029){
            this.parent.activity.showBindPopup(this.parent.bindInfo);
        }else{
            ShowMessageUtils.show(this.parent.activity.context,errorMsg);
        }
    }
}
