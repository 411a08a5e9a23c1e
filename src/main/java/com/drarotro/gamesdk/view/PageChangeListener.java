/*
 * Moves the selected dot when the ViewPager settles on a page and stores that page in
 * MenuPagerManager.currentPage, which GridItemClickListener uses to map grid positions.
 */
package com.drarotro.gamesdk.view;

import android.support.v4.view.ViewPager;

import com.drarotro.gamesdk.SdkUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MenuPagerManager owner;

	PageChangeListener(MenuPagerManager owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage must still hold the old page here; for example, going from 0 to 2 resets dot
		// 0, selects dot 2 and then stores 2.
		owner.dotContainer.getChildAt(owner.currentPage).findViewById(SdkUtils.getResourceId(owner.context, "id", "v_dot")).setBackgroundResource(SdkUtils.getResourceId(owner.context, "drawable", "uuuo_dot_normal"));
		owner.dotContainer.getChildAt(position).findViewById(SdkUtils.getResourceId(owner.context, "id", "v_dot")).setBackgroundResource(SdkUtils.getResourceId(owner.context, "drawable", "uuuo_dot_selected"));
		owner.currentPage = position;
	}
}
