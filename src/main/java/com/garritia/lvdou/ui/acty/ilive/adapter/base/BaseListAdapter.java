/*
 * Feeds a RecyclerView from a list whose items all inflate the same layout into a
 * BaseLiveViewHolder. Subclasses fill each row by overriding onBindViewHolder, which does nothing
 * here.
 */
package com.garritia.lvdou.ui.acty.ilive.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：每一项用同一个布局 itemResId
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<BaseLiveViewHolder> {

    protected Context context;
    protected List<T> dataList;
    protected int itemResId;

    public BaseListAdapter(Context context, List<T> dataList, int itemResId) {
        this.context = context;
        this.dataList = dataList;
        this.itemResId = itemResId;
    }

    /**
     * Reads straight from the list, so a position outside it throws.
     */
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public BaseLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout parameters without attaching
        // it, because RecyclerView attaches rows itself.
        return new BaseLiveViewHolder(LayoutInflater.from(context).inflate(itemResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder holder, int position) {
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }
}
