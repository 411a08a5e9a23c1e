/*
 * Shows short toasts, at most one at a time from here, and writes debug log lines. The static
 * toast field holds the current toast, and show cancels it first, so a quick run of calls replaces
 * the message instead of queueing it.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示信息: toasts for the user, log lines for the developer.
 */
public class ShowMessageUtils {
    private static final String TAG = "UGameSDK";
    private static Toast toast;

    public static void show(Context context, String msg) {
        hide();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showInLogCat(String msg) {
        showInLogCat(TAG, msg);
    }

    public static void showInLogCat(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
