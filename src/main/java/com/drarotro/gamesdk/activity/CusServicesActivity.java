/*
 * Shows the customer-service contacts. onCreate inflates the layout and sets the title, then reads
 * the contact map from the DataCache singleton. A null or empty map shows a load-failure toast and
 * leaves the views unfilled. Otherwise showContacts fills the wechat, qq and phone rows: each show
 * method finds its view by resource name, sets a labelled text and attaches a click listener that
 * receives the same value that is shown.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;

/**
 * 客服
 */
public class CusServicesActivity extends BaseActivity {
	private TextView qqView;
	private TextView teleView;
	private TextView focusUsView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_cus_services"));
		SdkUtils.setTitleAndBackButton(activity, "客服");
		HashMap<String, String> contacts = DataCache.getInstance()
				.getContacts();
		// Null and empty maps both count as failure, so showContacts never receives a null map.
		if (contacts == null || contacts.isEmpty()) {
			ShowMessageUtils.show(context, "客服信息加载失败");
		} else {
			showContacts(contacts);
		}
	}

	private void showContacts(HashMap<String,String> contacts) {
		// A missing or empty "wechat" entry falls back to a fixed account name, while qq and phone
		// fall back to a placeholder text that their click listeners then receive. Example:
		// {"qq":"12345"} shows the fixed wechat name, qq 12345 and the placeholder phone.
		if (TextUtils.isEmpty(contacts.get("wechat"))) {
			showWechat("demogames");
		} else {
			showWechat(contacts.get("wechat"));
		}
		if (TextUtils.isEmpty(contacts.get("qq"))) {
			showQq("暂未获取");
		} else {
			showQq(contacts.get("qq"));
		}
		if (TextUtils.isEmpty(contacts.get("phone"))) {
			showPhone("暂未获取");
		} else {
			showPhone(contacts.get("phone"));
		}
	}

	/**
	 * 显示微信公众号
	 */
	private void showWechat(String wechat) {
		TextView wexinView = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "wexin"));
		wexinView.setText("公众号:" + wechat);

		// The listener goes on the focus_us view, not on the view that shows the account, and gets
		// the same wechat value.
		focusUsView = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "focus_us"));
		focusUsView.setOnClickListener(new WechatClickListener(this,wechat));
	}



	private void showPhone(String phone) {
		teleView = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "cs_tele"));
		teleView.setText("客服电话:" + phone);
		teleView.setOnClickListener(new PhoneDialListener(this, phone));
	}

	private void showQq(String qq) {
		qqView = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "cs_qq"));
		qqView.setText("客服QQ:" + qq);
		qqView.setOnClickListener(new QqClickListener(this, qq));
	}


}
