package com.drarotro.gamesdk;

import android.text.TextUtils;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

import org.json.JSONObject;

/**
 * Keeps the customer service contacts (wechat, qq, phone) in DataCache's contacts.
 */
final class AnnouncementCallback implements SimpleHttpTask.Callback {
    @Override
    public void onResult(ApiResponse<String> result) {
        if (result.getErrno() != 0 || TextUtils.isEmpty(result.getData())) {
            return;
        }
        try {
            JSONObject jo = JsonTool.parse(result.getData());
            for (String key : new String[]{"wechat", "qq", "phone"}) {
                DataCache.getInstance().getContacts().put(key, jo.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
