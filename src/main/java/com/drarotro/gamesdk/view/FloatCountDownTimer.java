/*
 * Drives the floating button's idle look from a countdown. While between 7 and 5 seconds remain,
 * the button snaps to the nearest screen edge. Below 5 seconds it shrinks to half the icon size
 * and shows an edge image. On finish the layout fades to FloatView.alphaValue. The atLeft flag set
 * during the snap decides which edge image is used later.
 */
package com.drarotro.gamesdk.view;

import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.View;

import com.drarotro.gamesdk.SdkUtils;

class FloatCountDownTimer extends CountDownTimer {
    final FloatView floatView;
    final Point screenSize;
    final View floatLayout;

    boolean atLeft = true;

    FloatCountDownTimer(FloatView floatView, long millisInFuture, long countDownInterval, Point screenSize, View floatLayout) {
        super(millisInFuture, countDownInterval);
        this.floatView = floatView;
        this.screenSize = screenSize;
        this.floatLayout = floatLayout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Both bounds are exclusive, so ticks at exactly 7000 or 5000 ms do nothing. Example:
            // a screen 1080 px wide with x at 500 gives 500 <= 540, so x becomes 0 and atLeft
            // becomes true.
            if (millisUntilFinished < 7000L && millisUntilFinished > 5000L) {
                if (floatView.x <= screenSize.x / 2) {
                    floatView.x = 0;
                    atLeft = true;
                } else {
                    floatView.x = screenSize.x;
                    atLeft = false;
                }
                if (floatView.floatPopup != null && !floatView.activity.isFinishing()) {
                    floatView.floatPopup.update(floatView.x, floatView.y, -1, -1);
                }
            } else if (millisUntilFinished < 5000L) {
                floatView.setImageWidth(floatView.iconSizeDp / 2);
                if (floatView.floatImage != null) {
                    if (floatView.activity != null) {
                        // This runs on every tick under 5 seconds; atLeft true picks
                        // uuuo_float_right, false picks uuuo_float_left.
                        if (atLeft) {
                            floatView.floatImage.setImageResource(SdkUtils
                                    .getResourceId(floatView.activity, "drawable", "uuuo_float_right"));
                        } else {
                            floatView.floatImage.setImageResource(SdkUtils
                                    .getResourceId(floatView.activity, "drawable", "uuuo_float_left"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            floatView.destory();
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        floatLayout.setAlpha(floatView.alphaValue);
    }
}
