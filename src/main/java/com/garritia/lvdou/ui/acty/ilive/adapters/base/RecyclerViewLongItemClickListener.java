/*
 * Callback for a long press on a list row, given the row's data and its position.
 */
package com.garritia.lvdou.ui.acty.ilive.adapters.base;

import android.view.View;

/**
 * 列表项长按, data 为该项的数据
 */
public interface RecyclerViewLongItemClickListener {

    void onLongItemClick(View view, Object data, int position);
}
