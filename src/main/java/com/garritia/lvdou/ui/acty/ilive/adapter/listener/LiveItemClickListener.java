package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表条目点击，data 为条目对应的数据
 */
public interface LiveItemClickListener {

    void onItemClick(View view, Object data, int position);
}
