/*
 * Caches the hide target's screen position and size in FloatView on each global layout pass, so
 * FloatTouchListener can hit-test the pointer without measuring during a drag.
 */
package com.drarotro.gamesdk.view;

import android.view.ViewTreeObserver;

class FloatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FloatView floatView;

    FloatLayoutListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onGlobalLayout() {
        int location[] = new int[2];
        floatView.deleteImage.getLocationOnScreen(location);
        floatView.hideTargetX = location[0];
        floatView.hideTargetY = location[1];
        floatView.hideTargetWidth = floatView.deleteImage.getWidth();
        floatView.hideTargetHeight = floatView.deleteImage.getHeight();
    }
}
