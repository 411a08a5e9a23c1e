/*
 * Relays the result of changePassword: on errno 0 the caller's callback, if one was given,
 * receives (0, "", ""); any other errno only shows errmsg, and the caller's callback is not
 * called.
 */
package com.drarotro.gamesdk;

import android.content.Context;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.ShowMessageUtils;


final class ChangePasswordCallback implements HttpCallback<Object> {
    final HttpCallback callback;
    final Context context;

    ChangePasswordCallback(HttpCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(int errno, String errmsg, Object response) {
        if (errno == 0) {
            if (callback != null) {
                callback.onResult(0, "", "");
            }
        } else {
            ShowMessageUtils.show(context, errmsg);
        }
    }
}
