/*
 * Settings screen that shows the SDK version string, connects the feedback and about entries to
 * their click listeners, and sets the standard title bar.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;

public class SettingActivity extends BaseActivity {

	private TextView versionText;
	private TextView feedbackText;
	private TextView aboutText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are resolved by name at runtime through getResourceId, so renaming
		// a resource breaks the lookup without any compile error.
		setContentView(SdkUtils.getResourceId(context,"layout","uuuo_activity_setting"));
		
		versionText = (TextView) findViewById(SdkUtils.getResourceId(context, "id","text_version_val"));
		versionText.setText(UGameSDK.getInstance().getSDKVersion());
		feedbackText = (TextView) findViewById(SdkUtils.getResourceId(context, "id","text_feed_back"));
		feedbackText.setOnClickListener(new SettingFeedbackClickListener(SettingActivity.this));
		aboutText = (TextView) findViewById(SdkUtils.getResourceId(context, "id","text_about"));
		aboutText.setOnClickListener(new SettingAboutClickListener(SettingActivity.this));
		SdkUtils.setTitleAndBackButton(activity, "设置");
	}

	
}
