/*
 * Click handler for ImagePickPopup's camera button; a tap goes straight to the popup's openCamera.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ImagePickPopup popup;

    CameraClickListener(ImagePickPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onClick(View v) {
        popup.openCamera();
    }
}
