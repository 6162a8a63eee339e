package com.garritia.lvdou.ui.acty.ilive.adapter.base;

import android.view.View;

/**
 * 列表项点击
 */
public interface LiveItemClickListener<T> {

    void onItemClick(View view, T item, int position);
}
