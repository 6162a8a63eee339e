/*
 * Callback for a tap on a list row, given the tapped view, the row's data and its position.
 */
package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表项点击, item 为该项的数据
 */
public interface LiveItemClickListener {

    void onItemClick(View view, Object item, int position);
}
