/*
 * Finishes a guest login. On errno 0 it writes the returned user and a game record to the local
 * history, stores the user id and session token in UGameSDK, then reports login success. Errno
 * -101 is dropped silently, and other errors are shown.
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
 * Handles guestLogin results and saves the game record under the game id and name.
 */
final class GuestLoginCallback implements HttpCallback<HttpDataMobile> {
	final Context context;
	final String gameId;
	final String gameName;

	GuestLoginCallback(Context context, String gameId, String gameName) {
		this.context = context;
		this.gameId = gameId;
		this.gameName = gameName;
	}

	@Override
	public void onResult(int errno, String errmsg, HttpDataMobile response) {
		// Clearing the timestamp on every result lets guestLogin send again at once, without
		// waiting out minRequestInterval.
		UserApi.lastGuestLoginTime = 0;
		if (errno == 0) {
			UserHistoryEntity userItem = new UserHistoryEntity(response.getUser_id(), response.getUser_name(), response.getMobile(), response.getLogin_type(), response.getLogin_token());
			// Saves without a hasUser check, unlike the mobile login callbacks.
			UserHistoryDao.getInstance(context).saveUser(userItem);
			GameRecord gameRecord = new GameRecord(response.getUser_id(), gameId, gameName);
			UserHistoryDao.getInstance(context).saveGame(gameRecord);
			UGameSDK.getInstance().setUserID(response.getUser_id());
			UGameSDK.getInstance().setSessionToken(response.getSession_token());
			UserApi.notifyLoginSuccess(context);
		} else if (errno != -101) {
			ShowMessageUtils.show(context, errmsg);
		}
	}
}
