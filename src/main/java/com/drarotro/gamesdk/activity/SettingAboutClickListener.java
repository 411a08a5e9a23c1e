/*
 * Opens the about page in WebFullActivity, passing the page URL and the fixed title "关于我们" (About
 * us) as extras.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.SdkUtils;

class SettingAboutClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingAboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, WebFullActivity.class);
        // aboutUsUrl goes through ApiUrls.fillParams with the context first, so the activity
        // receives the filled-in form, not the bare constant.
        intent.putExtra(SdkUtils.urlExtraKey, ApiUrls.fillParams(this.activity.context,ApiUrls.aboutUsUrl));
        intent.putExtra(SdkUtils.titleExtraKey,"关于我们");
        this.activity.startActivity(intent);
    }
}
