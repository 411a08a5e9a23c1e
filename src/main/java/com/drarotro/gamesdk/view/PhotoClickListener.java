/*
 * Click handler for ImagePickPopup's photo button; a tap opens the gallery picker through
 * openGallery.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

    final ImagePickPopup popup;

    PhotoClickListener(ImagePickPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onClick(View v) {
        popup.openGallery();
    }
}
