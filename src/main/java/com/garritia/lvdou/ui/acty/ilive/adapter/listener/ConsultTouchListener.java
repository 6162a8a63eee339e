package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表条目触摸，返回 true 表示已消费
 */
public interface ConsultTouchListener {

    boolean onItemTouch(View view, Object data, int position);
}
