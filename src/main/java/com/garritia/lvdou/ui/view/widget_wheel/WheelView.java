/*
 * A vertical picker that shows the current item with up to visibleItems / 2 neighbors on each
 * side. It rebuilds every child view whenever the adapter, the visible count or the current item
 * changes. Dragging by at least one item height steps the current item, which is clamped to the
 * adapter's range and reported to changed listeners. Scroll listeners hear the start and end of
 * each touch.
 */
package com.garritia.lvdou.ui.view.widget_wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直显示当前项及其上下各几项，上下拖动一项的高度换一项
 */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    /** 提供各项的view */
    public interface WheelViewAdapter {
        int getItemsCount();

        View getItem(int index, ViewGroup parent);
    }

    /**
     * An even count still shows an odd number of rows: 4 gives 4 / 2 = 2 on each side, so 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem;
    private WheelViewAdapter adapter;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    private float lastY;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Resets to the first item without notifying changed listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped: with 10 items, 12 becomes 9 and -1 becomes 0. An unchanged index rebuilds
        // nothing and notifies nobody.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changedListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Example with 5 visible items and current item 0: i runs from -2 to 2, so two blank views
        // come first and items 0 to 2 follow.
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            View item;
            if (i >= 0 && i < adapter.getItemsCount()) {
                item = adapter.getItem(i, this);
            } else {
                item = new View(getContext());
            }
            // Height 0 with weight 1 gives every row an equal share of the wheel's height.
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            if (item instanceof TextView) {
                ((TextView) item).setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both max calls avoid a division by zero and a zero threshold before layout or when the
        // count is 0. Height 500 with 5 items gives 100.
        int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener listener : scrollListeners) {
                    listener.onScrollingStarted(this);
                }
                // Returning true on down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= itemHeight) {
                    // Dragging up moves to the next item. There is at most one step per move event
                    // and lastY resets, so a 250-pixel jump with 100-pixel items still moves only
                    // one item.
                    setCurrentItem(currentItem + (dy < 0 ? 1 : -1));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : scrollListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
