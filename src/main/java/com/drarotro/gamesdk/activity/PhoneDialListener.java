package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the customer service number.
 */
class PhoneDialListener implements View.OnClickListener {
    final CusServicesActivity activity;
    final String phone;

    PhoneDialListener(CusServicesActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
