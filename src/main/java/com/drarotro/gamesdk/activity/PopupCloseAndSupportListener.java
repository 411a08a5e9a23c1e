/*
 * Click handler that dismisses its popup and then reports login success through UserApi; when the
 * popup is a DimmingPopupWindow, dismissing it also restores the window alpha.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.drarotro.gamesdk.UserApi;

class PopupCloseAndSupportListener implements View.OnClickListener {
    final AuthActivity activity;
    final PopupWindow popupWindow;

    PopupCloseAndSupportListener(AuthActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        UserApi.notifyLoginSuccess(this.activity.context);
    }
}
