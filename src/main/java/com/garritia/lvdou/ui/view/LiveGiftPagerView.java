/*
 * Splits a gift list into grid pages of rows × columns, shows them in a ViewPager with a dot
 * indicator, and keeps one selection across all pages. setGifts stores the grid size and calls
 * buildPages. buildPages makes one GridView and GiftGridAdapter per page, selects the first gift
 * and sizes the indicator, and the pager adapter and page listener are then installed.
 * updateSelection marks a position in one page's adapter and clears every other page.
 * setSendGiftMode must come before setGifts, while refresh, setBottomLine and updateSelection need
 * setGifts to have run.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garritia.baseframe.utils.DisplayUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.view.dialog.GiftGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftPagerView extends LinearLayout {
	private ViewPager viewPager;
	private View placeholderView;
	LiveGiftIndicatorView indicatorView;
	private Context context;
	
	/**
	 * One adapter per page, in page order, replaced on every build.
	 */
	private List<GiftGridAdapter> adapters;
	
	boolean sendGiftMode;

	/**
	 * rows times columns is the page size. setGifts overwrites both before building.
	 */
	public int rows = 2;
	public int columns = 4;

	public LiveGiftPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public LiveGiftPagerView(Context context) {
		this(context, null);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_gift_pager, this);
		viewPager = (ViewPager) findViewById(R.id.vp_gift);
		placeholderView = findViewById(R.id.placeholder);
		indicatorView = (LiveGiftIndicatorView) findViewById(R.id.viewHorizontal);
		hidePlaceholder();		
	}

	public List<View> buildPages(List<Gift> giftsAll) { 
		// rows and columns must be positive, because a zero pageSize makes the modulo below throw.
		int pageSize = columns * rows;
		int count = giftsAll.size();
		// Ceiling division: 10 gifts on 2×4 pages gives 10 / 8 = 1 with remainder 2, so there are
		// 2 pages and the second holds 2 gifts.
		int pageCount = count % pageSize ==0 ? 
				(count / pageSize) : (count / pageSize + 1);

		List<View> pageViews = new ArrayList<View>();
		adapters = new ArrayList<GiftGridAdapter>();
		GiftGridAdapter gridAdapter;		
		GridView gridView;
		List<Gift> gifts;
		// An empty list gives zero pages. No adapter is created, selectedGift keeps its previous
		// value and the indicator shows no dots.
		for(int i = 0; i < pageCount; i++) {
			View view = View.inflate(context, R.layout.view_gridview, null);
			gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setNumColumns(columns);

			gifts = new ArrayList<Gift>();
			// Every page but the last takes a full slice and the last takes the remainder. Each
			// slice is copied into its own list.
			if(i != pageCount - 1) {
				gifts.addAll(giftsAll.subList(i * pageSize, (i + 1) * pageSize));
			} else {
				gifts.addAll(giftsAll.subList(i * pageSize, count));			
			}
			
			// sendGiftMode is read here, so setSendGiftMode must come before setGifts to reach
			// the adapters.
			gridAdapter = new GiftGridAdapter(context, gifts, sendGiftMode);
			adapters.add(gridAdapter);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new GiftItemClickListener(this, gridAdapter));
					
			// The first gift on the first page starts selected and becomes selectedGift.
			if(i == 0) {
				gridAdapter.setSelected(0);
				selectedGift = giftsAll.get(0);
			}
			pageViews.add(view);
		}
		// The indicator is given one dot per page.
		indicatorView.setDotCount(pageCount);
		return pageViews;
	}
	
	public void hidePlaceholder() {
		if(placeholderView != null) {
			placeholderView.setVisibility(View.GONE);
		}		
	}
	
	public void setGifts(List<Gift> giftsAll, int rows, int cols) {		
		// rows and columns are stored before buildPages, which reads them to size each page.
		this.rows = rows;
		this.columns = cols;
		List<View> pageViews = buildPages(giftsAll);
		GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(this, pageViews );
		// Each call installs a new pager adapter, replacing the old pages.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
		
	}
	
	/**
	 * Set to the first gift on each non-empty build, and null before any build.
	 */
	Gift selectedGift;
	
	/**
	 * Keeps a single selection across pages: the given adapter gets position, every other adapter
	 * gets -1, and all of them redraw.
	 */
	final void updateSelection(GiftGridAdapter adapter, int position) {
		for(GiftGridAdapter each : adapters) {
			if(each == adapter) {
				each.setSelected(position);
			} else {
				each.setSelected(-1);
			}
			each.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Pages are rebuilt with the same rows and columns.
	 */
	public void updateGifts(List<Gift> gifts) {
		setGifts(gifts, rows, columns);
	}

	public void refresh() {
		// Needs a pager adapter, so setGifts must have run first.
		viewPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Draws the dividers between the gifts of every page.
	 */
	public void setBottomLine() {
		// Changes only the adapters that exist now.
		for (GiftGridAdapter each : adapters) {
			each.setShowLine(true);
			each.notifyDataSetChanged();
		}
	}

	public Gift getCurrentSelectedGift() {
		return selectedGift;
	}

	public void setSendGiftMode(boolean sendGiftMode) {
		this.sendGiftMode = sendGiftMode;
		// Only turning the mode on changes the pager height, to 95dp converted to pixels. Turning
		// it off leaves the height unchanged.
		if (sendGiftMode) {
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = DisplayUtil.dip2px(context, 95f);
			viewPager.setLayoutParams(params);
		}
	}

}
