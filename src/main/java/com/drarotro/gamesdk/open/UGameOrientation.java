package com.drarotro.gamesdk.open;

/**
 * SDK界面方向: AUTO follows the device, the others fix every SDK screen.
 */
public enum UGameOrientation {
    AUTO, LANDSCAPE, PORTRAIT
}
