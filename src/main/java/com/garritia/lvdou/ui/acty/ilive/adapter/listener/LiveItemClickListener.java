package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表项里某个View被点击，data为该项的数据
 */
public interface LiveItemClickListener {

    void onItemClick(View view, Object data, int position);
}
