package com.drarotro.gamesdk.open;

/**
 * 回调状态
 */
public enum UGameState {
    SUCCESS, FAIL, CANCLE
}
