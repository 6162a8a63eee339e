/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is added to the container
 * when needed and removed when dropped. The view itself is the page key, hence the identity check,
 * and the count follows the list size at call time.
 */
package com.garritia.lvdou.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 礼物分页, 每页一个礼物网格
 */
class GiftPagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	GiftPagerAdapter(LiveGiftPagerView pagerView, List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
