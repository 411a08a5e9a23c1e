/*
 * Shows the user center: a paged grid of menu items plus the user id, name, phone and points.
 * onCreate runs initData, initViews and loadUserInfo in that order, since initViews needs the
 * items initData caches and loadUserInfo is for the views initViews finds. Menu items follow the
 * same fallback as the floating menu (cache, then saved preferences, then default JSON), but under
 * the mine keys. User info is requested through UserApi with a MineHandler, and showUserInfo fills
 * the views from an HttpDataMobile. startPage opens pages for result, and any RESULT_OK return
 * reloads the info.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.MenuPagerManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements MenuPagerManager.OnGridItemClickListener {

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private TextView usernameView;
	private TextView phoneView;
	private TextView coinView;
	/**
	 * Handler passed to UserApi.fetchUserInfo; it is built with this activity.
	 */
	private Handler handler = new MineHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_mine"));
		SdkUtils.setTitleAndBackButton(activity, "用户中心");

		viewPager = (ViewPager) findViewById(SdkUtils.getResourceId(context, "id", "view_pager"));
		dotLayout = (LinearLayout) findViewById(SdkUtils.getResourceId(context, "id", "ll_dot"));
		initData();
		initViews();
		loadUserInfo();
	}

	public void initData() {
		// 从数据中拿出个人中心菜单项列表
		LinkedList<MenuItemEntity> list = DataCache.getInstance().getMineItems();
		if (list != null && list.size() > 0) {
			return;
		} else {
			String serializedItems = SharedPreferencesUtils.getString(context,
					SdkUtils.mineSerMenuItemsKey);
			String defaultMenuJson = DataCache.getInstance().buildMineMenuJson(context);

			if (TextUtils.isEmpty(serializedItems)) {
				parseMenuJson(defaultMenuJson);
			} else {

				LinkedList<MenuItemEntity> savedItems = SdkUtils
						.deserializeEntries(serializedItems);
				// A saved string that deserializes to null or an empty list falls back to parsing
				// the default JSON, so a bad saved value does not leave the grid empty.
				if (savedItems != null && savedItems.size() > 0) {
					DataCache.getInstance().setMineItems(
							savedItems);
				}else{
					parseMenuJson(defaultMenuJson);
				}
			}
		}
	}



	public void parseMenuJson(String json) {
		try {
			JSONObject rootJsonObject = JsonTool.parse(json);
			// mineIconVersionKey is used both to read the version from the JSON and to store it,
			// keeping it apart from the floating menu's version key.
			String icon_version = rootJsonObject.getString(SdkUtils.mineIconVersionKey);
			JSONArray listJsonArray = JsonTool.parseJSONArray(rootJsonObject
					.getString("list"));
			for (int i = 0; i < listJsonArray.length(); i++) {
				MenuItemEntity menuItemEntity = JsonTool
						.parseMenuItemEntity(listJsonArray.getString(i));
				// A null item returns early: items before it stay cached, but nothing is written
				// to preferences.
				if (menuItemEntity == null) {
					return;
				} else {
					menuItemEntity.setItemIndex(i);
					menuItemEntity.setImgPath(menuItemEntity.getIcon());
					DataCache.getInstance().addMineItem(menuItemEntity);
				}
			}
			String jsonSer = SdkUtils
					.serializeEntries(DataCache.getInstance().getMineItems());
			SharedPreferencesUtils.setString(context,
					SdkUtils.mineSerMenuItemsKey, jsonSer);
			SharedPreferencesUtils.setString(context,
					SdkUtils.mineIconVersionKey, icon_version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// With a null list no pager is built, but the user fields below are still set up.
		if (DataCache.getInstance().getMineItems() != null) {
			MenuPagerManager menuPagerManager = new MenuPagerManager(context, viewPager, dotLayout,
					DataCache.getInstance().getMineItems());
			menuPagerManager.initPages(SdkUtils.getResourceId(context, "layout", "uuuo_mine_gridview"),
					SdkUtils.getResourceId(context, "layout", "uuuo_mine_item"));
			menuPagerManager.setOnGridItemClickListener(this);
		}
		final TextView text_user_id_val = (TextView) findViewById(SdkUtils
				.getResourceId(context, "id", "text_user_id_val"));
		// The id comes from the SDK singleton, not from the server reply, so it is shown even when
		// offline.
		text_user_id_val.setText(UGameSDK.getInstance().getUserID());
		usernameView = (TextView) findViewById(SdkUtils
				.getResourceId(context, "id", "text_username_val"));
		phoneView = (TextView) findViewById(SdkUtils
				.getResourceId(context, "id", "text_phone_val"));
		coinView = (TextView) findViewById(SdkUtils
				.getResourceId(context, "id", "text_user_coin_val"));

	}

	private void loadUserInfo(){
		if(HttpUtils.isNetworkConnected(context)){
			// The request is made only when connected; offline, a toast appears and the name,
			// phone and point views keep their layout text.
			UserApi.fetchUserInfo(context, UGameSDK.getInstance().getUserID(), handler);
		}else{
			ShowMessageUtils.show(context, "获取个人信息失败,请稍候重试");
		}
	}

	void showUserInfo(HttpDataMobile httpDataMobile){

		// An empty name leaves the view text unchanged and makes it clickable to set one; once a
		// name exists no listener is added. The phone view below follows the same rule.
		if(TextUtils.isEmpty(httpDataMobile.getUser_name())){
			usernameView.setOnClickListener(new MineAccountClickListener(this));
		}else{
			usernameView.setText(httpDataMobile.getUser_name());
		}
		if(TextUtils.isEmpty(httpDataMobile.getMobile())){
			phoneView.setOnClickListener(new MineAccountButtonListener(this));
		}else{
			phoneView.setText(httpDataMobile.getMobile());
		}
		coinView.setText(httpDataMobile.getPoint());
	}

	void startPage(Intent intent){
		// 888 is the request code; onActivityResult does not check it and reloads on any
		// RESULT_OK.
		startActivityForResult(intent,888);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			loadUserInfo();
		}
	}

	@Override
	public void onPageGridItemClick(MenuItemEntity item) {
		SdkUtils.openMenuItem(context,item,true);
	}

	
}
