/*
 * Same pattern as BaseListAdapter but with the plain ViewHolder: one layout for every row, and
 * rows are filled by overriding onBindViewHolder.
 */
package com.garritia.lvdou.ui.acty.ilive.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用列表适配器: 每一项用同一个布局, 子类在 onBindViewHolder 中填充
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> dataSource;
    /**
     * Inflated for each new row, with parent as the layout parent but not attached to it.
     */
    private int layoutId;

    public CommonAdapter(Context context, List<T> dataSource, int layoutId) {
        this.context = context;
        this.dataSource = dataSource;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItem needs a non-null list and a position inside it.
        return dataSource == null ? 0 : dataSource.size();
    }

    public T getItem(int position) {
        return dataSource.get(position);
    }

    public List<T> getDataSource() {
        return dataSource;
    }
}
