package com.drarotro.gamesdk.open;

/**
 * SDK结果回调(初始化、登录、退出)
 */
public interface UGameListener<T> {
    void callback(UGameState state, String msg, T data);
}
