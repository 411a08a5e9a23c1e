/*
 * Manages a draggable floating icon shown in its own PopupWindow over an activity, plus a second
 * full-width popup that serves as a drop target for hiding it. Construction starts the UserApi
 * data loads; initAndShow later builds the icon only when a user ID is present, no icon has been
 * created and the activity is not finishing. Once shown, a FloatCountDownTimer and a
 * FloatTouchListener take over, and the package-visible fields (positions, hide-target bounds,
 * flags and views) are the state those helper classes and FloatLayoutListener share with this
 * class. destory dismisses both popups, cancels the timer and sets the activity to null.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.utils.DensityUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

public class FloatView {
    final float alphaValue = 0.6f;
    ImageView floatImage;
    PopupWindow floatPopup = null;

    Activity activity;
    PopupWindow hidePopup = null;

    TextView deleteText;
    ImageView deleteImage;

    boolean pendingHide = false;
    CountDownTimer idleTimer;

    int hideTargetSlop = 80;
    int hideTargetX;
    int hideTargetY;
    int hideTargetWidth;
    int hideTargetHeight;
    private View unreadBadge;

    boolean isCreated = false;
    int iconSizeDp = 46;
    /**
     * Current popup position, first set in initAndShow and passed to the timer and touch listener
     * through this object.
     */
    int x;
    int y;

    int lastX;
    int lastY;

    public FloatView(Activity activity) {
        this.activity = activity;
        // The UserApi loads start at construction, before initAndShow. The scroll message is requested for
        // the user ID current at that moment.
        loadFloatData();

    }

    /**
     * hasUnread must not be null because it is unboxed; before initAndShow has found the badge the
     * call has no effect.
     */
    public void setHasUnread(Boolean hasUnread) {
        if (unreadBadge != null) {
            if (hasUnread) {
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    private void loadFloatData() {
        UserApi.loadFloatIcons(activity);
        UserApi.loadUnreadCount(activity);
        UserApi.loadMineIcons(activity);
        UserApi.loadContacts(activity);
        // MenuDataCallback receives the scroll-message result and can reach this view through the
        // reference passed in.
        UserApi.loadScrollMessages(activity, UGameSDK.getInstance().getUserID(), new MenuDataCallback(this));
    }

    public void initAndShow() {
        // The checks run in this order and each returns after a toast, so a missing user ID is
        // reported even when an icon already exists.
        if (TextUtils.isEmpty(UGameSDK.getInstance().getUserID())) {
            ShowMessageUtils.show(activity, "请登录后,创建浮标");
            return;
        }
        if (isCreated) {
            ShowMessageUtils.show(activity, "浮标只能创建一个");
            return;
        }
        if (activity.isFinishing()) {
            ShowMessageUtils.show(activity, "Activity 对象已经关闭");
            return;
        }
        View layout = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "uuuo_view_float"), null);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        floatImage = (ImageView) layout.findViewById(SdkUtils.getResourceId(activity, "id", "float_image"));
        unreadBadge = layout.findViewById(SdkUtils.getResourceId(activity, "id", "float_unread"));
        Point point = SdkUtils.getScreenSize(activity);
        // The layout is not measured or attached yet, so getWidth and getHeight return 0; x starts
        // at 0 and y at half of point.y, for example 1920 / 2 = 960.
        x = layout.getWidth();
        y = (point.y + layout.getHeight()) / 2;
        floatPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the activity keeps key input while the icon floats over it.
        floatPopup.setFocusable(false);
        floatPopup.showAtLocation(new View(activity), Gravity.LEFT | Gravity.TOP, x, y);
        // Only a drop on the hide target (FloatTouchListener) clears this flag again.
        isCreated = true;
        // The timer and touch listener get the same screen size and layout used for placement,
        // built with 8 * 1000 and 2000.
        idleTimer = new FloatCountDownTimer(this, 8 * 1000, 2000, point, layout);
        idleTimer.start();
        layout.setOnTouchListener(new FloatTouchListener(this, point, layout));
    }

    /**
     * The size is given in dp and converted before being applied; only the image width changes.
     */
    final void setImageWidth(int size) {
        ViewGroup.LayoutParams params = floatImage.getLayoutParams();
        params.width = DensityUtils.dip2px(activity, size);
        floatImage.setLayoutParams(params);
    }

    /**
     * Built lazily once and reused; resume only dismisses it, while destory also drops it so a
     * later call would rebuild it.
     */
    final void createHidePopup() {
        if (hidePopup == null) {
            View layout = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "uuuo_view_float_hide"), null);
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            hidePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hidePopup.setFocusable(false);

            deleteText = (TextView) layout.findViewById(SdkUtils.getResourceId(activity, "id", "text_delete"));
            deleteImage = (ImageView) layout.findViewById(SdkUtils.getResourceId(activity, "id", "img_delete"));
            // The image has not been laid out yet, so anything that depends on its geometry is
            // left to FloatLayoutListener, which runs after layout.
            ViewTreeObserver observer = deleteImage.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new FloatLayoutListener(this));
        }

    }

    public void showFloat() {
        // Before initAndShow this does nothing; otherwise the parent becomes visible again and the
        // timer restarts from its full length.
        if (floatImage != null) {
            ((View) floatImage.getParent()).setVisibility(View.VISIBLE);
            idleTimer.start();
        }
    }

    public void hideFloat() {
        if (floatImage != null) {
            ((View) floatImage.getParent()).setVisibility(View.INVISIBLE);
            idleTimer.cancel();
        }
    }

    public void resume() {
        if (hidePopup != null) {
            hidePopup.dismiss();
        }
    }

    /**
     * isCreated is left unchanged here.
     */
    public void destory() {
        if (hidePopup != null) {
            hidePopup.dismiss();
            hidePopup = null;
        }
        if (floatPopup != null) {
            floatPopup.dismiss();
            floatPopup = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        activity = null;
    }
}
