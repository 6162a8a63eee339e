/*
 * Horizontal row of text tabs tied to a ViewPager. setViewPager builds one equal-width TextView
 * per title, and clicking a tab sets the pager's page. The pager's page-selected events recolour
 * the tabs through select. A later setViewPager call rebuilds the tabs and moves the listener to
 * the new pager.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的文字标签栏
 */
public class MyTabView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF2E7CF6;
    private static final int COLOR_NORMAL = 0xFF666666;

    private ViewPager mViewPager;
    /**
     * Kept as a single instance so it can be removed from a previously bound pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public MyTabView(Context context) {
        this(context, null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager, String[] titles) {
        // Rebuilding replaces any tabs from an earlier call.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally, so three titles each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colours the tab for the page already shown at binding time.
        select(viewPager.getCurrentItem());
        if (mViewPager != null) {
            // Detaches from the old pager, so its page changes no longer recolour these tabs.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
    }

    private void select(int position) {
        // Every child is cast to TextView, which holds because setViewPager adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
