/*
 * Callback for a tap on a list row, given the row's data and its position.
 */
package com.garritia.lvdou.ui.acty.ilive.adapters.base;

import android.view.View;

/**
 * 列表项点击, data 为该项的数据
 */
public interface RecyclerOnItemClickListener {

    void onItemClick(View view, Object data, int position);
}
