/*
 * Same request, status-code and callback flow as HttpTask, but with cancelable false, so no
 * loading dialog is shown. The reply is not turned into a bean: "data" is kept as a raw string,
 * and the whole ApiResponse goes to the Callback.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.ApiResponse;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SimpleHttpTask extends BaseTask {
    private Callback callback;
    private int method;
    private HashMap<String, String> params;
    private ApiResponse<String> response;
    private String url;

    public SimpleHttpTask(Context context, String url, HashMap<String, String> params, int method, Callback callback) {
        super(context, false, "");
        this.url = url;
        this.params = params;
        this.method = method;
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
        if (!HttpUtils.isNetworkConnected(context)) {
            result = -2;
        } else {

            try {
                // method 0 is GET, -1 is POST
                if (method == 0) {
                    // Any other method value leaves res empty, so the task ends with -3 and no
                    // callback.
                    res = HttpUtils.doGetRequest(url, params);
                } else if (method == -1) {
                    res = HttpUtils.doPostRequest(url, params);
                }
                ShowMessageUtils.showInLogCat(res);
                if (TextUtils.isEmpty(res)) {
                    return -3;
                }
                response = new ApiResponse<>();

                JSONObject jsonObject = JsonTool.parse(res);
                response.setErrno(jsonObject.getInt("errno"));
                response.setMsg(jsonObject.getString("msg"));
                // getString throws when "data" is missing, so such a reply yields -1 and no
                // callback. A nested object or number comes back as its text form.
                response.setData(jsonObject.getString("data"));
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

        // Every errno reaches the callback. Only -2 is handled here, and -1 and -3 leave response
        // null, so nothing is called.
        if (result == -2) {
            ShowMessageUtils.show(context, "网络连接失败,请检测网络设置");
        } else if (response != null && callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * Receives the full response, so the caller checks errno itself and parses the data string.
     */
    public interface Callback {
        void onResult(ApiResponse<String> res);
    }
}
