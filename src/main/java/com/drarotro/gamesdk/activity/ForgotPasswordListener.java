/*
 * Click handler that opens WebFullActivity on the password-reset address, passing that address and
 * a page title as intent extras under the keys SdkUtils defines.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.SdkUtils;

class ForgotPasswordListener implements View.OnClickListener {
    final AuthActivity activity;

    ForgotPasswordListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, WebFullActivity.class);
        intent.putExtra(SdkUtils.urlExtraKey, ApiUrls.resetPasswordUrl);
        // The title is a fixed Chinese label meaning "forgot password", passed as literal text
        // rather than a string resource.
        intent.putExtra(SdkUtils.titleExtraKey, "忘记密码");
        this.activity.startActivity(intent);
    }
}
