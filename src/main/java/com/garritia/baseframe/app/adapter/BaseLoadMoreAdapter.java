/*
 * Adds stable item ids and a second set of method names on top of BaseLoadMoreRecyclerAdapter.
 * Each renamed method passes straight to a parent method. Ids are handed out lazily in getItemId
 * and remembered per data object in a weak map, so an entry can vanish once nothing else
 * references that object.
 */
package com.garritia.baseframe.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * BaseLoadMoreRecyclerAdapter的另一套方法名
 */
public abstract class BaseLoadMoreAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseLoadMoreRecyclerAdapter<T, VH> {
    /** setHasStableIds(true)时每个数据对象的id，对象在列表中移动或被删除前后不变 */
    private final Map<T, Long> itemIds = new WeakHashMap<>();
    /**
     * Next id to hand out. Ids start at 0 and grow by one for each data object seen for the first
     * time.
     */
    private long nextItemId;

    @Override
    public long getItemId(int position) {
        // Rows past the data, such as the footer, all get the TYPE_FOOTER value as their id.
        if (position >= getList().size()) {
            return TYPE_FOOTER;
        }
        // The lookup uses the item's equals and hashCode, so equal items share an id. For example,
        // item A at position 0 gets 0 and item B gets 1. Asking for A again returns 0, wherever it
        // has moved.
        Long id = itemIds.get(getItem(position));
        if (id == null) {
            id = nextItemId++;
            itemIds.put(getItem(position), id);
        }
        return id;
    }

    public List<T> getItems() {
        return getList();
    }

    public List<T> getDataList() {
        return getList();
    }

    public int getDataCount() {
        return super.getBasicItemCount();
    }

    /**
     * Routed through getDataCount, which reads the parent's count, so a subclass overriding
     * getDataCount changes this count too.
     */
    @Override
    public int getBasicItemCount() {
        return getDataCount();
    }

    public void addAll2(List<T> data) {
        appendToList(data);
    }

    public boolean isShowFooter() {
        return hasFooter();
    }

    public void setShowFooter(boolean showFooter) {
        setHasFooter(showFooter);
    }

    public void setLoading(boolean hasMore) {
        setHasMoreData(hasMore);
    }

    public void setLoadState(boolean hasMore, boolean showFooter) {
        setHasMoreDataAndFooter(hasMore, showFooter);
    }

    public boolean isFullSpanHeader() {
        return getHasHeaderView();
    }

    public void setFullSpanHeader(boolean fullSpanHeader) {
        setHasHeaderView(fullSpanHeader);
    }
}
