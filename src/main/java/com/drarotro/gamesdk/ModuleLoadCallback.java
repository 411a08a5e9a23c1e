/*
 * Handles the module config response. With errno 0 and non-empty data, it reads the icon version
 * under SdkUtils.mineIconVersionKey and the "list" array, then starts a ModuleDownloadThread for
 * the icons. Otherwise it returns quietly.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

import org.json.JSONArray;
import org.json.JSONObject;

final class ModuleLoadCallback implements SimpleHttpTask.Callback {
    final Activity activity;

    ModuleLoadCallback(Activity act) {
        this.activity = act;
    }

    @Override
    public void onResult(ApiResponse<String> response) {
        if (response.getErrno() != 0 || TextUtils.isEmpty(response.getData())) return;
        try {
            JSONObject data = JsonTool.parse(response.getData());
            String iconVersion = data.getString(SdkUtils.mineIconVersionKey);
            JSONArray items = JsonTool.parseJSONArray(data.getString("list"));
            new ModuleDownloadThread(this, items, iconVersion).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
