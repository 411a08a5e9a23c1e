/*
 * Splits a menu item list into pages of itemsPerPage grid cells shown in a ViewPager, with a row
 * of dots when there is more than one page. initPages builds one GridView per page and gives each
 * a GridItemClickListener that reads this object's package-visible fields. Only PageChangeListener
 * updates currentPage, and it is installed together with the dots.
 */
package com.drarotro.gamesdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.adapter.GridPagerAdapter;
import com.drarotro.gamesdk.adapter.MenuGridAdapter;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 菜单翻页管理器，根据菜单项的数量来生成不同的翻页
 * 
 */
public class MenuPagerManager {

	Context context;
	private LayoutInflater inflater;
	private ViewPager pager;
	private ArrayList<GridView> gridViews;
	private int pageCount;
	int itemsPerPage = 8;
	int currentPage = 0;
	LinkedList<MenuItemEntity> menuItems;
	LinearLayout dotContainer;

	public interface OnGridItemClickListener {
		public void onPageGridItemClick(MenuItemEntity menuItem);
	}

	OnGridItemClickListener listener;

	public MenuPagerManager(Context context, ViewPager viewPager, LinearLayout dotContainer, LinkedList<MenuItemEntity> menuItems) {
		this.context = context;
		this.pager = viewPager;
		this.dotContainer = dotContainer;
		this.menuItems = menuItems;
	}

	public void initPages(int pageGridId, int gridItemId) {
		if(menuItems == null) {
			ShowMessageUtils.showInLogCat("LinkedList<MenuItemEntity> is null");
			return;
		}
		inflater = LayoutInflater.from(context);
		// Rounds up, so 17 items at 8 per page gives ceil(2.125) = 3 pages. An empty list gives 0
		// pages and no dots.
		pageCount = (int) Math.ceil(menuItems.size() * 1.0 / itemsPerPage);
		gridViews = new ArrayList<GridView>();

		// 遍历所有分页
		GridView pageGrid;
		for (int i = 0; i < pageCount; i++) {
			// 每个页面都是inflate出一个新的grid
			pageGrid = (GridView) inflater.inflate(pageGridId, pager, false);
			pageGrid.setAdapter(new MenuGridAdapter(context, menuItems, i, itemsPerPage, gridItemId));
			gridViews.add(pageGrid);
			pageGrid.setOnItemClickListener(new GridItemClickListener(this));
		}

		/* 设置ViewPager */
		pager.setAdapter(new GridPagerAdapter(gridViews));
		/* 填充底部小点 */
		if (pageCount > 1) {
			addDots();
		}
	}

	/* 底部小点 */
	private void addDots() {
		for (int i = 0; i < pageCount; i++) {
			dotContainer.addView(inflater.inflate(SdkUtils.getResourceId(context, "layout", "uuuo_menu_dot"), null));
		}
		// Dot 0 starts selected to match the pager's first page, which PageChangeListener relies
		// on when it resets the dot at currentPage.
		dotContainer.getChildAt(0).findViewById(SdkUtils.getResourceId(context, "id", "v_dot")).setBackgroundResource(SdkUtils.getResourceId(context, "drawable", "uuuo_dot_selected"));
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * The listener is read at click time, so it may be set before or after initPages.
	 */
	public void setOnGridItemClickListener(OnGridItemClickListener listener) {
		this.listener = listener;
	}
}
