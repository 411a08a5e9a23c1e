/*
 * Popup window that sets its owner activity's window alpha back to fully opaque (1.0) whenever it
 * is dismissed, so any dimming applied while it was shown is undone.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.drarotro.gamesdk.SdkUtils;

class DimmingPopupWindow extends PopupWindow {
    final AuthActivity owner;

    DimmingPopupWindow(AuthActivity owner, View contentView, int width, int height) {
        super(contentView, width, height);
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), on every dismissal that goes through this override.
        SdkUtils.setWindowAlpha(this.owner.activity, 1.0f);
    }
}
