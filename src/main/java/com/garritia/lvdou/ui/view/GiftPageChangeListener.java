/*
 * Moves the pager view's indicator to each newly selected page, passing the page index through
 * unchanged.
 */
package com.garritia.lvdou.ui.view;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新指示点
 */
class GiftPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private LiveGiftPagerView pagerView;

	GiftPageChangeListener(LiveGiftPagerView pagerView) {
		this.pagerView = pagerView;
	}

	@Override
	public void onPageSelected(int position) {
		pagerView.indicatorView.setSelectedPosition(position);
	}
}
