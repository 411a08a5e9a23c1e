/*
 * Turns JSON text into org.json objects, a menu item entity or any class Gson can map. parse and
 * parseJSONArray pass a JSONException on malformed text to the caller. parseMenuItemEntity catches
 * every failure and returns null instead.
 */
package com.drarotro.gamesdk.utils;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.entity.http.ValueHolder;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class JsonTool {

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static JSONArray parseJSONArray(String json) throws JSONException {
        return new JSONArray(json);
    }

    /**
     * A menu item; its data.uri goes into the extra data. Null when the text is no such item.
     */
    public static MenuItemEntity parseMenuItemEntity(String json) {
        // A missing key, a "data" value that is not an object, or bad text all end in the catch,
        // so callers get null and never a partly filled item. For example, text with key, title,
        // icon and mode but no data gives null.
        try {
            JSONObject jo = parse(json);
            MenuItemEntity item = new MenuItemEntity();
            item.setKey(jo.getString("key"));
            item.setTitle(jo.getString("title"));
            item.setIcon(jo.getString("icon"));
            item.setMode(jo.getString("mode"));
            item.setExtraData(new ValueHolder(jo.getJSONObject("data").getString("uri")));
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new Gson on each call.
     */
    public static <T> T toBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
