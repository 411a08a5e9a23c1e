/*
 * Finishes a mobile-plus-password login. The game id and app name are read from the context when
 * the response arrives. The account is upserted into history: a known user id gets its user and
 * game time updated, and otherwise both are saved. Success always ends with UGameSDK taking the
 * user id and session token, followed by notifyLoginSuccess. Errno 2028 shows the message and
 * removes the response's user id from history, and -101 is silent.
 */
package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.GameRecord;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * Handles mobilePasswordLogin results. It reads gameId and gameName itself instead of receiving them.
 */
final class MobileRegisterCallback implements HttpCallback<HttpDataMobile> {
    final Context context;

    MobileRegisterCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int errno, String errmsg, HttpDataMobile response) {
        // Cleared on every result, so the next mobilePasswordLogin is not throttled.
        UserApi.lastPasswordLoginTime = 0;
        if (errno == 0) {
            // One timestamp is taken before the upsert; only the update path uses it.
            final long time = System.currentTimeMillis();
            final String gameId = SdkUtils.getGameId(context);
            final String gameName = SdkUtils.getAppName(context);

            UserHistoryEntity historyItem = new UserHistoryEntity(
                    response.getUser_id(), response.getUser_name(),
                    response.getMobile(), response.getLogin_type(),
                    response.getLogin_token());

            if (UserHistoryDao.getInstance(context).hasUser(response.getUser_id())) {
                UserHistoryDao.getInstance(context).updateUser(historyItem);
                UserHistoryDao.getInstance(context).updateGame(response.getUser_id(), gameId, gameName, time);
            } else {
                UserHistoryDao.getInstance(context).saveUser(historyItem);
                GameRecord item = new GameRecord(response.getUser_id(), gameId, gameName);
                UserHistoryDao.getInstance(context).saveGame(item);
            }

            UGameSDK.getInstance().setUserID(response.getUser_id());
            UGameSDK.getInstance().setSessionToken(response.getSession_token());
            UserApi.notifyLoginSuccess(context);
        } else if (errno == 2028) {
            ShowMessageUtils.show(context, errmsg);
            UserHistoryDao.getInstance(context).deleteUser(response.getUser_id());
        } else if (errno != -101) {
            ShowMessageUtils.show(context, errmsg);
        }
    }
}
