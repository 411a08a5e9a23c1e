/*
 * Handles a message on this handler's thread by casting its object to HttpDataMobile and passing
 * it to the mine screen for display.
 */
package com.drarotro.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.entity.http.HttpDataMobile;

class MineHandler extends Handler {
    final MineActivity activity;

    MineHandler(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HttpDataMobile data = (HttpDataMobile)msg.obj;
        activity.showUserInfo(data);
    }
}
