/*
 * Handles a tap on a menu grid cell. It clears that item's unread count and badge, checks whether
 * any item in DataCache's main list still has unread entries, updates the float view's flag to
 * match and forwards the item to the pager's listener.
 */
package com.drarotro.gamesdk.view;

import android.view.View;
import android.widget.AdapterView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;

import java.util.List;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MenuPagerManager owner;

	GridItemClickListener(MenuPagerManager owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the in-page position to the full list; for example, page 1 with 8 items per page
		// and position 3 gives index 11.
		int itemIndex = owner.currentPage * owner.itemsPerPage + position;
		MenuItemEntity menuItem = owner.menuItems.get(itemIndex);
		menuItem.setUnreadCount(0);
		view.findViewById(SdkUtils.getResourceId(owner.context, "id", "float_unread")).setVisibility(View.GONE);
		List<MenuItemEntity> mainItems = DataCache.getInstance().getMainItems();
		boolean hasUnread = false;
		for (MenuItemEntity entity : mainItems) {
			if (entity.getUnreadCount() > 0) {
				hasUnread = true;
				break;
			}
		}

		if (UGameSDK.getInstance().getFloatView() != null) {
			if (hasUnread) {
				UGameSDK.getInstance().getFloatView().setHasUnread(true);
			} else {
				UGameSDK.getInstance().getFloatView().setHasUnread(false);
			}
		}
		if(owner.listener != null) {
			owner.listener.onPageGridItemClick(menuItem);
		}
	}
}
