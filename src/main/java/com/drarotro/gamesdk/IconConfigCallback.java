/*
 * Consumes the exit popup config fetched by loadExitPopup. A non-zero errno or empty data leaves
 * the pair untouched. Otherwise the JSON object's "key" and "value" are written into the pair
 * returned by DataCache.getExitPopup, and the image whose URI is "key" is fetched ahead of
 * display.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.JsonTool;

import org.json.JSONObject;

/**
 * Handles loadExitPopup. It stores "key" and "value" into the shared pair from DataCache and
 * preloads the image named by "key".
 */
final class IconConfigCallback implements SimpleHttpTask.Callback {
    final Context context;

    IconConfigCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(ApiResponse<String> result) {
        if (result.getErrno() != 0) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(result.getData())) {
                Pair<String, String> appPopup = DataCache.getInstance().getExitPopup();
                JSONObject jo = JsonTool.parse(result.getData());
                // The pair is changed in place; if "value" is missing, the JSONException is caught
                // below after first has already been replaced.
                appPopup.setFirst(jo.getString("key"));
                appPopup.setSecond(jo.getString("value"));

                // Preload the image into the disk cache
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(SdkUtils.getResourceId(context, "drawable", "uuuo_menu_loading"))
                        .showImageForEmptyUri(SdkUtils.getResourceId(context, "drawable", "uuuo_menu_loading"))
                        .showImageOnFail(SdkUtils.getResourceId(context, "drawable", "uuuo_menu_loading"))
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
                // The same loading drawable covers loading, an empty URI and failure. Memory
                // caching is off and no listener is given, so the fetch only fills the disk cache.
                ImageLoader.getInstance().loadImage(appPopup.getFirst(), options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
