/*
 * Completes a login request made from the auth screen. On success it stores the user and game
 * record, sets the SDK user id and session token, and then either offers a temporary-account
 * binding or reports login success. Code 2033 drops the saved ticket, status -101 does nothing,
 * and any other failure returns to the username screen.
 */
package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

final class LoginCallback implements HttpCallback<HttpDataMobile> {
    final Context context;
    final AccountInfo account;

    LoginCallback(Context context, AccountInfo account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public void onResult(int status, String msg, HttpDataMobile data) {
        // Reset on every result, whether the login succeeded or not.
        UserApi.lastTokenLoginTime = 0L;
        if (status == 0) {
            UserHistoryEntity user = new UserHistoryEntity(data.getUser_id(), data.getUser_name(), data.getMobile(), "", data.getLogin_token());
            UserHistoryDao.getInstance(context).updateUser(user);
            String gameId = SdkUtils.getGameId(context);
            String gameName = SdkUtils.getAppName(context);
            UserHistoryDao.getInstance(context).updateGame(data.getUser_id(), gameId, gameName, user.getCurrentTimeMillis());
            UGameSDK.getInstance().setUserID(data.getUser_id());
            UGameSDK.getInstance().setSessionToken(data.getSession_token());
            // Group "3" takes the bind dialog. That branch and both failure branches below cast
            // context to AuthActivity.
            if (data.getGroup().equals("3")) {
                ((AuthActivity) context).showTempUserBindDialog(data);
            } else {
                UserApi.notifyLoginSuccess(context);
            }
        } else if (status == 2033) {
            ShowMessageUtils.show(context, msg);
            // With the ticket empty, showLoginBackView in AuthActivity skips the automatic login
            // and shows the username form next time.
            UserHistoryDao.getInstance(context).clearTicket(this.account.userId);
            ((AuthActivity) context).loadUsernameView();
        } else if (status != -101) {
            ((AuthActivity) context).loadUsernameView();
            ShowMessageUtils.show(context, msg);
        }
    }
}
