/*
 * Stores the tapped gift of one grid page on the pager view, then asks it to update the selection.
 */
package com.garritia.lvdou.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.garritia.lvdou.view.dialog.GiftGridAdapter;

/**
 * 选中礼物页中被点击的礼物
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

	private LiveGiftPagerView pagerView;
	private GiftGridAdapter adapter;

	GiftItemClickListener(LiveGiftPagerView pagerView, GiftGridAdapter adapter) {
		this.pagerView = pagerView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before updateSelection, so the field already holds the new gift when that call runs.
		pagerView.selectedGift = adapter.getItem(position);
		pagerView.updateSelection(adapter, position);
	}
}
