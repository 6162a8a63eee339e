/*
 * Watches a RecyclerView and decides when to load the next page. onScrolled records whether the
 * last movement went down and the highest visible adapter position, and forwards every scroll
 * delta to the activity. When scrolling settles, onScrollStateChanged uses those two saved values
 * to decide whether to call the subclass's onLoadMore.
 */
package com.garritia.baseframe.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.garritia.baseframe.ui.acty.BaseActivity;

/**
 * 向下滑动后停在最后一项时调用onLoadMore，并把滑动距离报给activity
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final BaseActivity activity;
    /**
     * Other layout managers never update this, so it keeps its previous value.
     */
    private int lastVisibleItemPosition;
    private boolean scrolledDown;

    public LoadMoreScrollListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Fires only if the last movement was downward and the last visible position has reached
        // the final item. For example, with 20 items, position 19 qualifies and 18 does not. A
        // list with no child views never triggers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the most recent onScrolled call counts, so a drag that ends with an upward move at
        // the bottom does not load more.
        scrolledDown = dy > 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position, e.g. [17, 19]. The loop keeps the
            // largest, 19.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = positions[0];
            for (int position : positions) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        }
        activity.onScrolled(dx, dy);
    }

    public abstract void onLoadMore();
}
