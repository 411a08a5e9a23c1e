/*
 * Handles the menu config response. A nonzero errno or empty data ends quietly. Otherwise the icon
 * version and the "list" array are read from the JSON and handed to a MenuDownloadThread, which
 * fetches the icons off the calling thread.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigLoadCallback implements SimpleHttpTask.Callback {
    final Activity activity;

    ConfigLoadCallback(Activity act) {
        activity = act;
    }

    @Override
    public void onResult(ApiResponse<String> response) {
        if (response.getErrno() != 0 || TextUtils.isEmpty(response.getData())) {
            return;
        }
        try {
            JSONObject data = JsonTool.parse(response.getData());
            // A missing key throws JSONException, which is caught below, so no download thread
            // starts.
            String iconVersion = data.getString(SdkUtils.iconVersionKey);
            JSONArray items = JsonTool.parseJSONArray(data.getString("list"));
            new MenuDownloadThread(this, items, iconVersion).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
