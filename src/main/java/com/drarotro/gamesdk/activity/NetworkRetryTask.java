/*
 * Runnable that retries a token login for a saved account unless the shared
 * SdkUtils.loginCancelled flag is set. With a network connection it calls UserApi.tokenLogin;
 * without one it falls back to the username view and shows the check_net string resource.
 */
package com.drarotro.gamesdk.activity;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class NetworkRetryTask implements Runnable {
    final AuthActivity activity;
    final AccountInfo info;

    NetworkRetryTask(AuthActivity activity, AccountInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // The flag is read when the task runs, not when it is posted, so a cancel set in between
        // turns the run into a no-op.
        if(!SdkUtils.loginCancelled){
            if(HttpUtils.isNetworkConnected(this.activity.context)){
                UserApi.tokenLogin(this.activity.context,this.info);
            }else{
                this.activity.loadUsernameView();
                ShowMessageUtils.show(this.activity.context, SdkUtils.getResourceId(this.activity.context,"string","check_net"));
            }
        }
    }
}
