package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * Handles changeUserName: on success the new user name is stored in the account history.
 */
final class SaveCredentialCallback implements HttpCallback<HttpDataMobile> {
    final Context context;
    final HttpCallback callback;
    final String userId;
    final String userName;

    SaveCredentialCallback(Context context, String userId, String userName, HttpCallback callback) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public void onResult(int errno, String errmsg, HttpDataMobile response) {
        // If all three local updates fail, neither the callback nor a message reports it.
        if (errno == 0) {
            // Up to three attempts to store the change locally; the callback only fires on success
            for (int count = 0; count < 3; count++) {
                if (UserHistoryDao.getInstance(context).updateUserName(userId, userName)) {
                    if (callback != null) {
                        callback.onResult(0, "", null);
                    }
                    return;
                }
            }
        } else {
            ShowMessageUtils.show(context, errmsg);
        }
    }
}
