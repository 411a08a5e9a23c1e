/*
 * Applies unread counts fetched by loadUnreadCount to the main menu items held in DataCache. The
 * data is a JSON array of objects with "key" and "count". Each count is copied onto every main
 * item with an equal key, and entries with no matching item are ignored. If any matched count is
 * above zero, the float view, when present, is flagged as having unread items; it is never cleared
 * here.
 */
package com.drarotro.gamesdk;

import android.text.TextUtils;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnreadCountCallback implements SimpleHttpTask.Callback {
    @Override
    public void onResult(ApiResponse<String> result) {
        boolean hasUnread = false;
        if (result.getErrno() != 0) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(result.getData())) {
                JSONArray array = JsonTool.parseJSONArray(result.getData());
                LinkedList<MenuItemEntity> items = DataCache.getInstance().getMainItems();

                // Example: [{"key":"msg","count":2}] sets 2 on item "msg" and raises the flag; a
                // count of 0 still overwrites the item's previous count.
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jo = array.getJSONObject(j);
                    String key = jo.getString("key");
                    int count = jo.getInt("count");
                    for (MenuItemEntity item : items) {
                        if (TextUtils.equals(item.getKey(), key)) {
                            item.setUnreadCount(count);
                            if (count > 0) {
                                hasUnread = true;
                            }
                        }
                    }
                }
                if (hasUnread) {
                    if (UGameSDK.getInstance().getFloatView() != null) {
                        UGameSDK.getInstance().getFloatView().setHasUnread(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
