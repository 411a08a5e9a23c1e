/*
 * Shows the floating-button menu as paged grids. onCreate makes the window full size, then
 * initData fills the DataCache main item list, and initView builds the pager from that list. Items
 * come from, in order of preference, the cache, items serialized in SharedPreferences, or the
 * default JSON from buildMainMenuJson. parseMenuJson turns that JSON into items and writes them
 * back to preferences together with the icon version. The floating view is hidden while the menu
 * is open and shown again by finish.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.JsonTool;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.view.MenuPagerManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 悬浮按钮的菜单activity
 */
public class FloatMenuActivity extends BaseActivity implements
		MenuPagerManager.OnGridItemClickListener {
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private MenuPagerManager menuPagerManager;
	private TextView scrollMessageView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SdkUtils.getResourceId(context, "layout","uuuo_activity_float_menu"));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		viewPager = (ViewPager) findViewById(SdkUtils.getResourceId(context,"id", "viewPager"));
		dotLayout = (LinearLayout) findViewById(SdkUtils.getResourceId(context,"id", "ll_dot"));

		initData();

		initView();

	}

	public void initData() {
		// 从数据中拿出默认的悬浮按钮菜单项列表
		LinkedList<MenuItemEntity> list = DataCache.getInstance().getMainItems();
		// A non-empty cached list wins, and neither preferences nor the default JSON are read.
		if (list != null && list.size() > 0) {
			return;
		} else {
			String serializedItems = SharedPreferencesUtils.getString(context,
					SdkUtils.serMenuItemsKey);
			// The default JSON is built before the branch so that both fallbacks can parse it: no
			// saved string, and a saved string that yields no items.
			String defaultMenuJson = DataCache.getInstance().buildMainMenuJson(context);

			if (TextUtils.isEmpty(serializedItems)) {
				parseMenuJson(defaultMenuJson);
			} else {

				LinkedList<MenuItemEntity> savedItems = SdkUtils
						.deserializeEntries(serializedItems);
				if (savedItems != null && savedItems.size() > 0) {
					DataCache.getInstance().setMainItems(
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
			// getString throws if the icon version or list key is absent; the catch below then
			// ends the parse with nothing stored.
			String icon_version = rootJsonObject.getString(SdkUtils.iconVersionKey);
			JSONArray listJsonArray = JsonTool.parseJSONArray(rootJsonObject
					.getString("list"));
			for (int i = 0; i < listJsonArray.length(); i++) {
				MenuItemEntity menuItemEntity = JsonTool
						.parseMenuItemEntity(listJsonArray.getString(i));
				// A null item returns from the method, so items already added stay cached but
				// neither the serialized list nor the icon version is saved. Example: with three
				// entries and the second unparsable, only the first is cached.
				if (menuItemEntity == null) {
					return;
				} else {
					// The index is the item's position in the JSON array, e.g. 0, 1, 2.
					menuItemEntity.setItemIndex(i);
					menuItemEntity.setImgPath(menuItemEntity.getIcon());
					DataCache.getInstance().addMainItem(menuItemEntity);
				}
			}
			// Saving the full cached list lets the next start take the saved-preferences path
			// instead of reparsing the default JSON.
			String jsonSer = SdkUtils
					.serializeEntries(DataCache.getInstance().getMainItems());
			SharedPreferencesUtils.setString(context,
					SdkUtils.serMenuItemsKey, jsonSer);
			SharedPreferencesUtils.setString(context,
					SdkUtils.iconVersionKey, icon_version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() {
		// 显示菜单时隐藏悬浮按钮
		if (UGameSDK.getInstance().getFloatView() != null) {
			UGameSDK.getInstance().getFloatView().hideFloat();
		}
		// A null list closes the menu through finish, which also shows the floating view again;
		// the code below still runs.
		if (DataCache.getInstance().getMainItems() != null) {
			menuPagerManager = new MenuPagerManager(context, viewPager, dotLayout,
					DataCache.getInstance().getMainItems());
			menuPagerManager.initPages(SdkUtils.getResourceId(context, "layout", "uuuo_menu_gridview"),
					SdkUtils.getResourceId(context, "layout", "uuuo_menu_item"));
			menuPagerManager.setOnGridItemClickListener(this);
		} else {
			finish();
		}
		// 点击关闭此页面
		findViewById(SdkUtils.getResourceId(context, "id", "menu_close")).setOnClickListener(new FloatMenuCloseListener(this));

		// The scrolling message row is made visible only when a selected item with a non-empty
		// title exists; otherwise its parent keeps the visibility the layout gave it.
		final MenuItemEntity selectedItem = DataCache.getInstance()
				.getSelectedItem();
		if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getTitle())) {
			scrollMessageView = (TextView) findViewById(SdkUtils
					.getResourceId(context, "id", "txt_scroll_message"));
			scrollMessageView.setText(selectedItem.getTitle());
			((ViewGroup) scrollMessageView.getParent())
					.setVisibility(View.VISIBLE);
			scrollMessageView
					.setOnClickListener(new FloatMenuItemClickListener(this,selectedItem));
		}

	}

	/**
	 * 点击菜单回调方法
	 */
	@Override
	public void onPageGridItemClick(MenuItemEntity item) {

		SdkUtils.openMenuItem(context, item, true);

	}

	@Override
	public void finish() {
		super.finish();
		// Showing the float after super.finish pairs with the hide in initView, so closing through
		// finish restores the button.
		if (UGameSDK.getInstance().getFloatView() != null) {
			UGameSDK.getInstance().getFloatView().showFloat();
		}
	}
}
