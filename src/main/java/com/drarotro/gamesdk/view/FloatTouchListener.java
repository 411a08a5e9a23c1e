/*
 * Handles every touch on the floating button. A press restores full size and opacity and stops the
 * idle timer. A drag moves the popup window and shows a hide target at the bottom. A release
 * either opens the menu or removes the button. State is shared through FloatView's fields: the
 * listener reads the hide target bounds that FloatLayoutListener records and sets pendingHide
 * while the pointer is over that target. Movement is applied as deltas between raw screen
 * coordinates, so the button follows the finger wherever it was grabbed.
 */
package com.drarotro.gamesdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.activity.FloatMenuActivity;
import com.drarotro.gamesdk.utils.DensityUtils;

class FloatTouchListener implements View.OnTouchListener {
    final FloatView floatView;
    final Point screenSize;
    final View floatLayout;
    /**
     * Wall-clock time of the last ACTION_DOWN, used on release to tell a tap from a drag.
     */
    long downTime;
    int maxY;

    FloatTouchListener(FloatView floatView, Point screenSize, View floatLayout) {
        this.floatView = floatView;
        this.screenSize = screenSize;
        this.floatLayout = floatLayout;
        downTime = 0;
        // Keeps the button's top at least one icon height above the screen bottom. E.g. 1920 px
        // tall, with 46 dp at density 3, gives 1920 - 138 = 1782.
        maxY = screenSize.y - DensityUtils.dip2px(floatView.activity, floatView.iconSizeDp);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Restores full icon size, the normal image and full opacity, and keeps
                    // idleTimer stopped until release.
                    floatView.setImageWidth(floatView.iconSizeDp);
                    floatView.floatImage.setImageResource(SdkUtils.getResourceId(floatView.activity, "drawable", "uuuo_float"));
                    floatLayout.setAlpha(1.0f);
                    floatView.idleTimer.cancel();
                    downTime = System.currentTimeMillis();
                    floatView.lastX = (int) event.getRawX();// 当屏幕检测到第一个触点的时候，坐标赋值到lastX\lastY
                    floatView.lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - floatView.lastX;// 获取滑动过程中距离上次事件的偏移量
                    int dy = (int) event.getRawY() - floatView.lastY;
                    floatView.y += dy;// 累加偏移量
                    floatView.x += dx;
                    // Only y is clamped, to the range 0 to maxY; x is passed to update unbounded.
                    if (floatView.y < 0) {
                        floatView.y = 0;
                    } else if (floatView.y > maxY) {
                        floatView.y = maxY;
                    }
                    if (floatView.floatPopup != null && !floatView.activity.isFinishing()) {
                        floatView.floatPopup.update(floatView.x, floatView.y, -1, -1);// 重置位置
                    }
                    floatView.lastX = (int) event.getRawX();
                    floatView.lastY = (int) event.getRawY();
                    // A jump of more than 10 px on either axis since the previous event creates
                    // the hide popup and shows it at the screen bottom.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        floatView.createHidePopup();
                        floatView.hidePopup.showAtLocation(new View(floatView.activity), Gravity.BOTTOM, 0, 0);
                    }
                    // Horizontally, the pointer must be within hideTargetSlop of the hide target's
                    // bounds, as measured by FloatLayoutListener.
                    boolean withinX = (int) event.getRawX() > floatView.hideTargetX - floatView.hideTargetSlop
                            && (int) event.getRawX() < floatView.hideTargetX + floatView.hideTargetWidth + floatView.hideTargetSlop;
                    boolean withinY = (int) event.getRawY() > floatView.hideTargetY - floatView.hideTargetSlop
                            && (int) event.getRawY() < floatView.hideTargetY + floatView.hideTargetHeight + floatView.hideTargetSlop;
                    if (withinX && withinY) {
                        // The deleteImage tag holds the highlight state: null means off and true
                        // means the pointer is over the target. Checking it first swaps the image
                        // and text colour only on entering or leaving the target, not on every
                        // move.
                        if (floatView.deleteImage != null && floatView.deleteImage.getTag() == null) {
                            floatView.deleteImage.setImageResource(SdkUtils.getResourceId(floatView.activity, "drawable", "uuuo_hide_on"));
                            floatView.deleteImage.setTag(true);
                            floatView.pendingHide = true;
                            if (floatView.deleteText != null) {
                                floatView.deleteText.setTextColor(Color.parseColor("#ea8010"));
                            }
                        }
                    } else if (floatView.deleteImage != null && floatView.deleteImage.getTag() != null) {
                        floatView.deleteImage.setImageResource(SdkUtils.getResourceId(floatView.activity, "drawable", "uuuo_hide_off"));
                        floatView.deleteImage.setTag(null);
                        floatView.pendingHide = false;
                        if (floatView.deleteText != null) {
                            floatView.deleteText.setTextColor(Color.WHITE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The timer restarts on every release; the hide path below cancels it again.
                    floatView.idleTimer.start();
                    if (floatView.hidePopup != null) {
                        floatView.hidePopup.dismiss();
                    }
                    // A press shorter than 80 ms counts as a tap and opens FloatMenuActivity,
                    // whether or not pendingHide is set.
                    if ((System.currentTimeMillis() - downTime) < 80) {
                        Intent intent = new Intent(floatView.activity, FloatMenuActivity.class);
                        floatView.activity.startActivity(intent);
                    } else {
                        // Dropping the button on the hide target dismisses its popup, drops both
                        // popup references, marks it not created and clears UGameSDK's floatView
                        // reference.
                        if (floatView.pendingHide) {
                            floatView.idleTimer.cancel();
                            floatView.floatPopup.dismiss();
                            floatView.hidePopup = null;
                            floatView.floatPopup = null;
                            floatView.isCreated = false;
                            UGameSDK.getInstance().floatView = null;
                        }                        
                    }
                    break;
            }
        } catch (Exception e) {
            floatView.destory();
            e.printStackTrace();
        }
        // The event is consumed in every case, including after an exception.
        return true;
    }
}
