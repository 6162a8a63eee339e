/*
 * Grid span lookup that makes the header (position 0, when the adapter has one) and footer rows
 * fill a whole row of mSpanSize spans, and gives every other item one span; with mSpanSize 3,
 * items sit three to a row under a full-width header.
 */
package com.garritia.baseframe.ui;

import android.support.v7.widget.GridLayoutManager;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;

public class HeaderSapnSizeLookUp extends GridLayoutManager.SpanSizeLookup {
    private BaseLoadMoreRecyclerAdapter mAdapter;
    private int mSpanSize;

    public HeaderSapnSizeLookUp(BaseLoadMoreRecyclerAdapter adapter, int spanSize) {
        this.mAdapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // 头部和底部加载视图占满整行
        return (mAdapter.getHasHeaderView() && position == 0) ? mSpanSize :
                (
                        mAdapter.getItemViewType(position) == BaseLoadMoreRecyclerAdapter.TYPE_FOOTER ? mSpanSize : 1);
    }
}
