/*
 * Click handler that only dismisses the popup window it was built with; the stored activity
 * reference is not used here.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final AuthActivity activity;
    final PopupWindow popupWindow;

    PopupDismissListener(AuthActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
