package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * password holds whatever value the caller stored as the new name. changeUserName passes the user
 * name here.
 */
final class SaveCredentialCallback implements HttpCallback<HttpDataMobile> {
    final Context context;
    final HttpCallback callback;
    final String userId;
    final String password;

    SaveCredentialCallback(Context context, String userId, String password, HttpCallback callback) {
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onResult(int errno, String errmsg, HttpDataMobile response) {
        // If all three local updates fail, neither the callback nor a message reports it.
        if (errno == 0) {
            // Up to three attempts to store the change locally; the callback only fires on success
            for (int count = 0; count < 3; count++) {
                if (UserHistoryDao.getInstance(context).updateUserName(userId, password)) {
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
