/*
 * Hands fetchUserInfo results to a Handler: on errno 0 the HttpDataMobile response becomes the obj
 * of a message obtained from that handler and sent; errors only show errmsg and post nothing.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

final class MessageForwardCallback implements HttpCallback<HttpDataMobile> {
    final Handler handler;
    final Context context;

    MessageForwardCallback(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onResult(int errno, String errmsg, HttpDataMobile response) {
        if (errno == 0) {
            Message msg = handler.obtainMessage();
            msg.obj = response;
            handler.sendMessage(msg);
        } else {
            ShowMessageUtils.show(context, errmsg);
        }
    }
}
