/*
 * Shows data pages in a ViewPager with a row of indicator dots and optional timed auto-advance.
 * When looping is on and there are at least two items, the adapter reports the count times
 * LOOP_FACTOR and maps each pager position back to a data index by modulo. This lets the pager
 * start mid-range and swipe either way. One posted Runnable drives auto-advance, and touch, attach
 * and detach events cancel or repost it. Until setPages supplies data the count is zero, so no
 * page asks for the holder factory.
 */
package com.garritia.baseframe.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.bannerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：可循环、可自动翻页，底部带页码指示点
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Horizontal placements for the indicator row; setPageIndicatorAlign applies exactly one of
     * them.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** 循环时页数放大的倍数，从中间开始，左右都能翻 */
    private static final int LOOP_FACTOR = 300;

    private final BannerViewPager viewPager;
    private final LinearLayout pointLayout;
    private final List<ImageView> points = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    /**
     * Resource pair for the dots, with index 0 for unselected and index 1 for the current page. It
     * is kept so the dots can be rebuilt when the data changes.
     */
    private int[] indicatorIds;
    private boolean canLoop = true;
    /**
     * True between startTurning and stopTurning; touch, attach and detach handling check it before
     * reposting turnTask.
     */
    private boolean turning;
    private long turningTime;
    private final BannerAdapter adapter = new BannerAdapter();

    /**
     * Advances one page and reposts itself after turningTime. With one item or fewer, or after
     * stopTurning, it stops without reposting.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getRealCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    // At the end of the looped range it jumps to count / 2, a multiple of the item
                    // count, so item 0 shows again. Without looping it wraps to position 0.
                    next = canLoop ? adapter.getCount() / 2 : 0;
                }
                viewPager.setCurrentItem(next);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        pointLayout.setPadding(padding, padding, padding, padding);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        addView(pointLayout, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(toRealPosition(position));
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // Null data is stored as an empty list, giving a page count of zero.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        adapter.notifyDataSetChanged();
        // New data can change the count, so the pager moves back to item 0 of the middle block. If
        // an indicator was set earlier, its dots are then rebuilt for the new count.
        setcurrentitem(0);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
    }

    /**
     * @param ids 未选中和选中两张图
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        pointLayout.removeAllViews();
        points.clear();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // Builds one dot per data item, 3dp apart on each side, then reapplies the selection from
        // the pager's current position.
        for (int i = 0; i < getRealCount(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            pointLayout.addView(point, params);
            points.add(point);
        }
        selectPoint(toRealPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) pointLayout.getLayoutParams();
        // Passing 0 clears a rule, so only the chosen horizontal rule stays, while the bottom
        // alignment from the constructor is kept.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        pointLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public View getBottomPoint() {
        return pointLayout;
    }

    public void setViewPagerHeight(int height) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    public void setCanLoop(boolean canLoop) {
        // Toggling looping changes the adapter count, so the pages are refreshed and the pager is
        // reset to item 0.
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        setcurrentitem(0);
    }

    public void SetCanScroll(boolean canScroll) {
        viewPager.canScroll = canScroll;
    }

    public void setcurrentitem(int index) {
        // Picks a start near the middle that is a multiple of the item count. With 7 items the
        // count is 2100, and 2100 / 2 / 7 * 7 = 1050, so item 3 lands at 1053. Without looping, or
        // with one item, the base is 0.
        int base = canLoop && getRealCount() > 1 ? adapter.getCount() / 2 / getRealCount() * getRealCount() : 0;
        viewPager.setCurrentItem(base + index, false);
        selectPoint(index);
    }

    public int getCurrentItem() {
        return toRealPosition(viewPager.getCurrentItem());
    }

    public ConvenientBanner startTurning(long turningTime) {
        // Stopping first clears the pending post, so restarting doesn't leave a second turnTask
        // queued.
        if (turning) {
            stopTurning();
        }
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses auto-advance, and lifting or cancelling restarts the full delay, so
        // the page doesn't turn right after release.
        if (turning && ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnTask);
        } else if (turning && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending task on detach keeps it from running while the view is off screen;
        // the turning flag stays as it is.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If turning is still set, reattaching resumes auto-advance after a fresh delay.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    private int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        // Maps a pager position to a data index, so 1053 with 7 items gives 3; an empty list maps
        // to 0.
        return count == 0 ? 0 : position % count;
    }

    private void selectPoint(int position) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // Looping needs at least two items; a single item gets a one-page pager.
            return canLoop && count > 1 ? count * LOOP_FACTOR : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            // A new holder and view are made for every page the pager instantiates, and the holder
            // receives the real data index and its item.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Clicks report the data index, not the large looped pager position.
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pages it has already created show the new data.
            return POSITION_NONE;
        }
    }

    private static class BannerViewPager extends ViewPager {
        boolean canScroll = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Both touch handling and interception are gated, so with canScroll false swipes don't
            // move this pager and children still receive the touches.
            return canScroll && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }
    }
}
