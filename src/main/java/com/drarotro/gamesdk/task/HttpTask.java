/*
 * Sends one GET or POST on the worker thread and parses the JSON reply into errno, msg and an
 * optional data bean of type T. That result goes to the callback on the UI thread. request stores
 * the parsed ApiResponse in a field and returns a status code, and onResponse reads both. Because
 * it passes cancelable true, a loading dialog is shown for the whole request.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpTask<T> extends BaseTask {
    private HashMap<String, String> params;
    private Class<T> type;
    private int method;
    private String url;
    private ApiResponse<T> response;
    private HttpCallback<T> callback;

    public HttpTask(Context context, String url, HashMap<String, String> params, int method, Class<T> type, HttpCallback<T> callback) {
        super(context, true, "");
        this.url = url;
        this.params = params;
        this.method = method;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onBeforeRequest() {

    }

    // result codes: 0 ok, -1 request or parse error, -2 no network, -3 empty response
    @Override
    public Integer request(String... urls) {
        Integer result = 0;
        String res = "";
        // Without a network no request is sent. The -2 makes onResponse show a message instead of
        // calling back.
        if (!HttpUtils.isNetworkConnected(context)) {
            result = -2;
        } else {
            try {
                // method 0 is GET, -1 is POST
                if (method == 0) {
                    res = HttpUtils.doGetRequest(url, params);
                } else if (method == -1) {
                    res = HttpUtils.doPostRequest(url, params);
                }
                ShowMessageUtils.showInLogCat(res);
                // A method other than 0 or -1 leaves res empty and also ends here with -3. For -3
                // and -1, response stays null, so onResponse calls nothing.
                if (TextUtils.isEmpty(res)) {
                    return -3;
                }

                response = new ApiResponse<>();
                JSONObject jsonObject = JsonTool.parse(res);
                response.setErrno(jsonObject.getInt("errno"));
                response.setMsg(jsonObject.getString("msg"));
                T data = null;
                // Without a type, "data" is never read and may be absent. With a type, a missing
                // "data" key throws and gives -1. Example: {"errno":0,"msg":"ok","data":""} calls
                // back with 0, "ok" and null.
                if (type != null) {
                    String dataStr = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(dataStr)) {
                        data = JsonTool.toBean(dataStr, type);
                    }
                }
                response.setData(data);
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
                result = -1;
            }
        }
        return result;
    }

    @Override
    public void onResponse(Integer result) {

        // A nonzero server errno is not treated as failure here. It reaches the callback with its
        // msg.
        if (result == -2) {
            ShowMessageUtils.show(context, "网络连接失败,请检测网络设置");
        } else if (response != null && callback != null) {
            callback.onResult(response.getErrno(), response.getMsg(), response.getData());
        }
    }
}
