/*
 * Base for the SDK activities: after super.onCreate it applies the SDK orientation setting, then
 * exposes this instance as both activity and context for subclasses and their listeners.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.drarotro.gamesdk.SdkUtils;

public class BaseActivity extends Activity {
    public Activity activity;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkUtils.applyOrientation(this);
        context = this;
        activity = this;
    }

}
