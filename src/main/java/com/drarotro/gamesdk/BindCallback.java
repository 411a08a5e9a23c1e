package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;

/**
 * Wraps a bind request. On success the stored account gets the bound mobile and becomes a mobile
 * account, then the outer callback gets the status either way.
 */
final class BindCallback implements HttpCallback<HttpDataMobile> {
    final Context context;
    final AccountInfo loginInfo;
    final HttpCallback callback;

    BindCallback(Context context, AccountInfo loginInfo, HttpCallback callback) {
        this.context = context;
        this.loginInfo = loginInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, String msg, HttpDataMobile data) {
        if (status == 0)
            UserHistoryDao.getInstance(context).bindMobile(loginInfo.userId, loginInfo.mobile);
        if (callback != null) {
            // The outer callback receives an empty string, not the bind data.
            callback.onResult(status, msg, "");
        }
    }
}
