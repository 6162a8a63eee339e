/*
 * Keeps one list of items and, when hasFooter() holds, adds a single footer row after them:
 * positions 0 to size-1 are data and position size is the footer. Subclasses create and bind data
 * rows through onCreateItemViewHolder and onBindItemViewHolder; the footer is inflated and bound
 * here. Every footer-flag setter and every list change calls notifyDataSetChanged, so each change
 * redraws the whole list. Under StaggeredGridLayoutManager the footer, and an optional header in
 * row 0, span all columns.
 */
package com.garritia.baseframe.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带“加载更多”底部的列表适配器。数据行在前，底部行在最后（位置getBasicItemCount()，类型Integer.MIN_VALUE），
 * 只在showFooter、hasMore、loadMoreEnabled都为真时显示；列表为空时底部显示“暂无数据”。
 */
public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Differs from 0, the view type every data row gets from getItemViewType here.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final List<T> list = new ArrayList<>();
    /** 显示底部（正在加载更多） */
    protected boolean showFooter;
    /** 还有更多数据 */
    protected boolean hasMore = true;
    /** 允许加载更多 */
    protected boolean loadMoreEnabled = true;
    private boolean hasHeaderView;

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * Returns the live list, not a copy. Changes made through it send no notification, so follow
     * them with a notify call or appendToList, as RefreshDataTask does after clear().
     */
    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public int getBasicItemCount() {
        return list.size();
    }

    public void appendToList(List<T> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public boolean hasFooter() {
        // All three flags must be true. For example, after an empty page sets hasMore false, no
        // footer shows even if showFooter is still set, and getItemCount drops back to the item
        // count.
        return showFooter && hasMore && loadMoreEnabled;
    }

    public void setHasFooter(boolean hasFooter) {
        showFooter = hasFooter;
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setHasMoreDataAndFooter(boolean hasMore, boolean hasFooter) {
        this.hasMore = hasMore;
        showFooter = hasFooter;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    /** 首行是否为占满整行的头部 */
    public boolean getHasHeaderView() {
        return hasHeaderView;
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
    }

    /** 底部显示“暂无数据” */
    public void showEmptyView() {
        // Forces hasMore and showFooter on, so the footer row appears if loadMoreEnabled is set.
        // With an empty list, bind() then shows the empty text instead of the spinner.
        hasMore = true;
        showFooter = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 10 items give 11 rows with the footer on and 10 with it off.
        return getBasicItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is recognised only at index size while hasFooter() holds. With 10 items,
        // position 10 is TYPE_FOOTER and positions 0 to 9 are type 0.
        return position == getBasicItemCount() && hasFooter() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_footer, parent, false));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses by holder class, which matches the class onCreateViewHolder builds for
        // TYPE_FOOTER.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(getBasicItemCount() == 0);
        } else {
            // The cast holds only if onCreateItemViewHolder returns a VH for every non-footer
            // type.
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Full span is set only for StaggeredGridLayoutManager params; other layout managers'
        // params are left untouched.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && (holder instanceof FooterViewHolder || (hasHeaderView && holder.getLayoutPosition() == 0))) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View progress;
        private final TextView text;

        FooterViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_more_progress);
            text = (TextView) itemView.findViewById(R.id.load_more_text);
        }

        /**
         * An empty list hides the progress view and shows load_more_empty; otherwise the progress
         * view is shown with load_more_loading.
         */
        void bind(boolean empty) {
            progress.setVisibility(empty ? View.GONE : View.VISIBLE);
            text.setText(empty ? R.string.load_more_empty : R.string.load_more_loading);
        }
    }
}
