/*
 * Finishes an SMS-code login. On errno 0 the account is upserted into local history: a known user
 * id gets updateUser plus updateGame stamped with the current time, and a new one gets saveUser
 * plus a fresh GameRecord. A response with is_reg "1" then opens the set-password view instead of
 * completing the login; otherwise UGameSDK takes the user id and session token and success is
 * reported. Errno -101 is ignored and other errors are shown.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.GameRecord;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * Handles mobileCodeLogin and saves the game record under the game id and name.
 */
final class MobileLoginCallback implements HttpCallback<HttpDataMobile> {
    final Context context;
    final String gameId;
    final String gameName;

    MobileLoginCallback(Context context, String gameId, String gameName) {
        this.context = context;
        this.gameId = gameId;
        this.gameName = gameName;
    }

    @Override
    public void onResult(int errno, String errmsg, HttpDataMobile response) {
        // Resets the throttle so mobileCodeLogin can be retried immediately after any result.
        UserApi.lastMobileCodeLoginTime = 0;
        if (errno == 0) {
            UserHistoryEntity historyItem = new UserHistoryEntity(
                    response.getUser_id(), response.getUser_name(), response.getMobile(),
                    response.getLogin_type(), response.getLogin_token());
            if (UserHistoryDao.getInstance(context).hasUser(response
                    .getUser_id())) {
                long time = System.currentTimeMillis();
                UserHistoryDao.getInstance(context).updateUser(historyItem);
                UserHistoryDao.getInstance(context).updateGame(
                        response.getUser_id(), gameId, gameName, time);
            } else {
                UserHistoryDao.getInstance(context).saveUser(historyItem);
                GameRecord item = new GameRecord(
                        response.getUser_id(), gameId, gameName);
                UserHistoryDao.getInstance(context).saveGame(item);
            }

            // A freshly registered account must set a password first
            if (TextUtils.equals(response.getIs_reg(), "1")) {
                ((AuthActivity) context).loadSetPasswordView(response.getUser_id(), response.getSession_token());
            } else {
                // In the is_reg branch above, the context is cast to AuthActivity and UGameSDK
                // keeps its previous user id and token, while the new token is passed to the
                // set-password view instead.
                UGameSDK.getInstance().setUserID(response.getUser_id());
                UGameSDK.getInstance().setSessionToken(
                        response.getSession_token());
                UserApi.notifyLoginSuccess(context);
            }
        } else if (errno != -101) {
            ShowMessageUtils.show(context, errmsg);
        }
    }
}
