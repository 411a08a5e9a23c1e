/*
 * Reads and writes strings in one private preferences file. A key that was never set reads as an
 * empty string, and writes are stored asynchronously through apply().
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;

/**
 * SDK的本地配置
 */
public class SharedPreferencesUtils {
    private static final String NAME = "ugame_sdk";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
