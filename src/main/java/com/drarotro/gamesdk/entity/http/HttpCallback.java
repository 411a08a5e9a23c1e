package com.drarotro.gamesdk.entity.http;

/**
 * 接口请求结果回调: errno 0 is success, data is the converted "data" of the answer.
 */
public interface HttpCallback<T> {
    void onResult(int errno, String msg, T data);
}
