/*
 * Click handler on the settings screen that starts FeedbackActivity with a plain intent and
 * expects no result back.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.view.View;

class SettingFeedbackClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, FeedbackActivity.class);
        this.activity.startActivity(intent);
    }
}
