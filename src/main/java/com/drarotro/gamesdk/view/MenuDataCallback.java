/*
 * Handles the menu-item HTTP response. On errno 0 the data string is parsed into a MenuItemEntity
 * and stored as DataCache's selected item. Any other errno, or a null parse result, leaves the
 * cache unchanged.
 */
package com.drarotro.gamesdk.view;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

class MenuDataCallback implements SimpleHttpTask.Callback {
    final FloatView floatView;

    MenuDataCallback(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onResult(ApiResponse<String> httpResp) {
        if (httpResp.getErrno() == 0) {
            MenuItemEntity entity = JsonTool.parseMenuItemEntity(httpResp.getData());
            if (null != entity) {
                DataCache.getInstance().setSelectedItem(entity);
            }
        }
    }
}
