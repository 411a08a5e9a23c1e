/*
 * Click handler for ImagePickPopup's cancel button; a tap dismisses the popup, which restores
 * window alpha.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ImagePickPopup popup;

    CancelClickListener(ImagePickPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
